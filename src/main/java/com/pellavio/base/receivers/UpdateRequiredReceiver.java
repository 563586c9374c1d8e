package com.pellavio.base.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellavio.base.R;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudConst;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.utils.FUtils;

/**
 * Registered by a screen while it exists: when the server answers that this version of the app
 * must be updated to work, it shows the server's message with a button to the store.
 */
public class UpdateRequiredReceiver extends BroadcastReceiver {

    private Activity activity;

    public void register(Activity activity) {
        this.activity = activity;
        activity.registerReceiver(this, new IntentFilter(CloudConst.ACTION_UPDATE_REQUIRED_TO_WORK));
    }

    public void unregister(Activity activity) {
        try {
            activity.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Not registered: nothing to undo.
        }
        this.activity = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Activity host = activity;
        if (FUtils.checkActivityFinished(host) || intent == null) {
            return;
        }
        CloudResponse response = null;
        String data = intent.getStringExtra(CloudConst.ACTION_UPDATE_REQUIRED_TO_WORK_DATA);
        if (!TextUtils.isEmpty(data)) {
            try {
                response = new Gson().fromJson(data, CloudResponse.class);
            } catch (Exception e) {
                response = null;
            }
        }
        String title = response != null && !TextUtils.isEmpty(response.getErrorTitle()) ? response.getErrorTitle() : FUtils.getString(R.string.TEXT_NOTICE);
        String msg = response != null ? response.getErrorMsg() : null;
        AlertDialogUtils.showAlert(host, title, msg, FUtils.getString(R.string.L_ACTION_LATER), FUtils.getString(R.string.L_ACTION_UPDATE),
                null, (dialog, which) -> {
                    dialog.dismiss();
                    FUtils.openAppInGooglePlay(host, "");
                }, false);
    }
}
