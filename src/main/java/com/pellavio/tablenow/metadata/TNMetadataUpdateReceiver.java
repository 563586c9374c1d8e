/*
 * Listens for the metadata-update broadcast and maps its result extras to one of three outcomes
 * that a subclass supplies: an error dialog, a forced-update dialog, or nextAction. register must
 * be called first: it stores the activity whose state gates every callback and registers for the
 * action given by TNUpdateMetadataManager, and unregister undoes the registration. Decisions also
 * read the shared TNGlobalData singleton to see whether metadata is loaded and available.
 */
package com.pellavio.tablenow.metadata;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.utils.FLog;

public abstract class TNMetadataUpdateReceiver extends BroadcastReceiver {
    private Activity activity;
    private static final String TAG = TNMetadataUpdateReceiver.class.getName();
    private boolean isRegister = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        // Broadcasts that arrive before register or after the activity starts finishing are
        // dropped, so no dialog is raised on a closing screen.
        if ((activity == null)
                || (activity != null && activity.isFinishing()))
            return;


        try {
            if (intent != null) {
                if (TNUpdateMetadataManager.getActionBroadcast().equals(intent.getAction())) {
                    // Missing extras default to 1, so an intent carrying neither status nor
                    // responseStatus counts as status 1 with a non-200 code and leads to the error
                    // dialog.
                    int statusCode = intent.getIntExtra(TNUpdateMetadataManager.STATUS, 1);
                    int httpCode = intent.getIntExtra("responseStatus", 1);

                    String titleError = intent.getStringExtra("titleError");
                    String msgError = intent.getStringExtra("msgError");
                    String appId = intent.getStringExtra("deliveryNowAppId");

                    if (1 == statusCode && httpCode != 200) {
                        showDialogGetMetaError();
                    } else if (TNGlobalData.getInstance().getMetaData() != null) {
                        updateGlobalDataNew(context, httpCode, titleError, msgError, appId);
                    } else {
                        nextAction();
                    }
                }
            } else {
                showDialogGetMetaError();
            }
        } catch (Exception ex) {
            showDialogGetMetaError();
            ex.printStackTrace();
        }
    }

    public void register(Activity activity) {
        // A second register call only logs, keeping the first activity and avoiding a double
        // registration.
        if (!isRegister) {
            isRegister = true;
            this.activity = activity;
            IntentFilter intentFilter = new IntentFilter(TNUpdateMetadataManager.getActionBroadcast());
            activity.registerReceiver(this, intentFilter);
        } else {
            FLog.i(TAG, "registered...");
        }
    }

    /**
     * Exceptions from unregisterReceiver, such as when not registered, are swallowed, and
     * isRegister is reset only when unregistering succeeds.
     */
    public void unregister(Activity activity) {
        try {
            activity.unregisterReceiver(this);
            isRegister = false;
        } catch (Exception ex) {
        }
    }

    private void updateGlobalDataNew(Context context, int httpCode, String titleError, String msgError,
                                     String appId) {
        if (activity == null
                || (activity != null && activity.isFinishing()))
            return;

        // Codes 529 and 530 route to the forced-update dialog with the server's title, message and
        // app id; any other code continues only if TNGlobalData reports its data available.
        if (httpCode == 529 || httpCode == 530) {
            showDialogRequireUpdate(httpCode, titleError, msgError, appId);
        } else {
            try {
                if (TNGlobalData.getInstance().isAvailable()) {
                    nextAction();
                } else {
                    showDialogGetMetaError();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                showDialogGetMetaError();
            }
        }
    }

    protected abstract void showDialogGetMetaError();

    protected abstract void showDialogRequireUpdate(int httpCode, String titleError, String msgError,
                                                    String appId);

    protected abstract void nextAction();

    protected abstract void showErrorDialog(String errorTitle, String errorMsg);
}
