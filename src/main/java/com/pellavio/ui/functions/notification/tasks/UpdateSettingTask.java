package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.utils.FUtils;

/**
 * Sends the device's notification settings to the server.
 */
public class UpdateSettingTask extends BaseAsyncTask<Void, Void, CloudResponse> {

    /**
     * These fields are read when the task is constructed, so later changes to the settings are not
     * sent.
     */
    private String deviceId = GlobalData.getInstance().getDeviceId();

    private String receive = NotificationSettings.getInstance().getReceivePush();
    private String event = NotificationSettings.getInstance().getEventPush();
    private String system = NotificationSettings.getInstance().getSystemPush();
    private String place = NotificationSettings.getInstance().getPlacePush();
    private String city = NotificationSettings.getInstance().getCityPush();

    private NotificationUpdateListener listener;

    public UpdateSettingTask(Activity activity, NotificationUpdateListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // Argument order is receive, event, place, system, city; place comes before system here.
        return CloudService.updateNotificationDeviceSettings(deviceId, receive, event, place, system, city);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        if (cloudResponse != null && cloudResponse.isHttpStatusOK()) {
            if (listener != null) {
                listener.onSaveSuccess();
            }
        } else {
            // Every failure is reported to the listener, a null response too; the error dialog
            // shows only with a response, a live activity and an error title.
            if (listener != null) {
                listener.onFailSuccess();
            }
            if (cloudResponse != null && !FUtils.checkActivityFinished(activity)
                    && !TextUtils.isEmpty(cloudResponse.getErrorTitle())) {

                new AlertDialog.Builder(activity).setTitle(cloudResponse.getErrorTitle())
                        .setMessage(cloudResponse.getErrorMsg())
                        .setPositiveButton(activity.getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected boolean isValidTask() {
        return true;
    }

    public interface NotificationUpdateListener {
        void onSaveSuccess();

        /**
         * Called when saving fails.
         */
        void onFailSuccess();
    }
}
