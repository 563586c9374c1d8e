/*
 * Restarts FoodyServiceManager on an install-package broadcast, a shutdown broadcast, or the
 * AUTO_RESTART_SERVICE broadcast that FoodyServiceManager sends from onDestroy. It calls
 * startService only while the shared isServiceCreated flag is false, so it does not start the
 * service again while an instance has already done its setup.
 */
package com.pellavio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoRestartFoodyService extends BroadcastReceiver {
    private static final String TAG = "RestartServiceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "AutoRestartUploadService: onSignInSignOutReceiver");
        if (intent != null && (intent.getAction().equalsIgnoreCase(Intent.ACTION_INSTALL_PACKAGE)
                || intent.getAction().equalsIgnoreCase(Intent.ACTION_SHUTDOWN)
                || intent.getAction().equalsIgnoreCase(FoodyServiceManager.AUTO_RESTART_SERVICE))) {
            if (!FoodyServiceManager.isServiceCreated.get()) {
                Intent i = new Intent(context, FoodyServiceManager.class);
                context.startService(i);
            }
        }
    }
}
