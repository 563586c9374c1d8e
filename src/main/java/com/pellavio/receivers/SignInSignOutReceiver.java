package com.pellavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the login state broadcasts (a login token that expired) to the screen that
 * registered it.
 */
public class SignInSignOutReceiver extends BroadcastReceiver {

    /**
     * Gets the login state broadcasts.
     */
    public interface CallBackSignInSignOutReceiver {
        void onSignInSignOutReceiver(Intent intent);
    }

    private final CallBackSignInSignOutReceiver callBack;

    public SignInSignOutReceiver(CallBackSignInSignOutReceiver callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callBack != null) {
            callBack.onSignInSignOutReceiver(intent);
        }
    }
}
