/*
 * While bound to one Activity, listens for the metadata update broadcast and turns its outcome
 * into one of three subclass hooks: the forced update dialog, the error dialog or nextAction.
 * register must be called first, because onReceive drops every event while no activity is set or
 * that activity is finishing. Status codes come as intent extras and are tested in a fixed order,
 * with 529 and 530 checked before anything else.
 */
package com.pellavio.deliverynow.common.services.updatemeta;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.utils.FLog;

public abstract class DNMetadataUpdateReceiver extends BroadcastReceiver {
    private static final String TAG = DNMetadataUpdateReceiver.class.getName();
    private Activity activity;
    private boolean isRegister = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        try {
            if (intent == null) {
                showDialogGetMetaError();
            } else if (DNUpdateMetadataManager.getActionBroadcast().equals(intent.getAction())) {
                // Both codes default to 1 when absent, so a broadcast carrying neither extra fails
                // the first test, then meets 1 == status and 1 != 200 and shows the error dialog.
                int status = intent.getIntExtra(DNUpdateMetadataManager.STATUS, 1);
                int responseStatus = intent.getIntExtra("responseStatus", 1);
                String titleError = intent.getStringExtra("titleError");
                String msgError = intent.getStringExtra("msgError");
                String deliveryNowAppId = intent.getStringExtra("deliveryNowAppId");
                // 529 / 530: the server requires an update
                if (responseStatus == 529
                        || responseStatus == 530) {
                    updateGlobalDataNew(context, responseStatus, titleError, msgError, deliveryNowAppId);
                } else if (1 == status
                        && responseStatus != 200) {
                    showDialogGetMetaError();
                } else if (DNGlobalData.getInstance().getMetaData() != null) {
                    // Reached when status is not 1 or responseStatus is 200. For example, status 0
                    // with responseStatus 500 and no metadata in DNGlobalData goes straight to
                    // nextAction, while the same codes with metadata present go through
                    // updateGlobalDataNew.
                    updateGlobalDataNew(context, responseStatus, titleError, msgError, deliveryNowAppId);
                } else {
                    //next action
                    nextAction();
                }
            }
        } catch (Exception ex) {
            // Any exception in the decision, including one thrown by a hook, ends in the error
            // dialog.
            showDialogGetMetaError();
            ex.printStackTrace();
        }
    }

    protected abstract void showDialogGetMetaError();

    public void register(Activity activity) {
        // A second register is only logged, and the first activity stays bound.
        if (!isRegister) {
            isRegister = true;
            this.activity = activity;
            IntentFilter intentFilter = new IntentFilter(DNUpdateMetadataManager.getActionBroadcast());
            activity.registerReceiver(this, intentFilter);
        } else {
            FLog.i(TAG, "registered...");
        }
    }

    public void unregister(Activity activity) {
        try {
            activity.unregisterReceiver(this);
            // The flag is cleared only if unregisterReceiver succeeds; its exception, such as the
            // one for a receiver that is not registered, is printed and swallowed.
            isRegister = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateGlobalDataNew(Context context, int responseStatus, String titleError,
                                     String msgError, String deliverynowAppId) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        // From onReceive this is reached either with 529 or 530, which gives the update dialog, or
        // with metadata present and another code, where isAvailable chooses between nextAction and
        // the error dialog.
        int status = responseStatus;
        if (status == 529
                || status == 530) {
            // phiên bản ứng dụng cũ, cần update
            showDialogRequireUpdate(responseStatus, titleError, msgError, deliverynowAppId);
            return;
        }
        try {
            if (DNGlobalData.getInstance().isAvailable()) {
                //next action
                nextAction();
            } else {
                showDialogGetMetaError();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showDialogGetMetaError();
        }
    }

    protected abstract void showDialogRequireUpdate(int responseStatus, String titleError, String msgError, String deliverynowAppId);

    protected abstract void nextAction();

    protected abstract void showErrorDialog(String titleError, String msgError);
}
