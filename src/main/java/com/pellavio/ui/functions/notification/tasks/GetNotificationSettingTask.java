package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.NotificationSettingUpdatedEvent;
import com.pellavio.id.activity.R;
import com.pellavio.services.gcm.google.GCMRegistrar;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.utils.FUtils;

/**
 * Loads the device's notification settings into NotificationSettings and announces the update.
 */
public class GetNotificationSettingTask extends BaseAsyncTask<Void, Void, NotificationSettingResponse> {

    public GetNotificationSettingTask(Activity activity, OnAsyncTaskCallBack<NotificationSettingResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
    }

    @Override
    protected NotificationSettingResponse doInBackgroundOverride(Void... params) {
        // Without a device id nothing is requested, and the null result makes post-execute do
        // nothing.
        return !TextUtils.isEmpty(GlobalData.getInstance().getDeviceId()) ? CloudService.getNotificationSetting(GlobalData.getInstance().getDeviceId()) : null;
    }

    @Override
    protected void onPostExecuteOverride(NotificationSettingResponse response) {
        // The base callback handling runs first, before the settings below are stored.
        super.onPostExecuteOverride(response);
        if (response != null) {
            // Only HTTP 200 updates settings; any other code takes the error branch.
            switch (response.getHttpCode()) {
                case 200:
                    // Each setting is copied only when non-empty, so an empty field keeps the
                    // locally stored value.
                    if (!com.pellavio.utils.TextUtils.isEmpty(response.getReceivePush())) {
                        NotificationSettings.getInstance().setReceivePush(response.getReceivePush());
                    }

                    if (!com.pellavio.utils.TextUtils.isEmpty(response.getPlacePush())) {
                        NotificationSettings.getInstance().setPlacePush(response.getPlacePush());
                    }

                    if (!com.pellavio.utils.TextUtils.isEmpty(response.getEventPush())) {
                        NotificationSettings.getInstance().setEventPush(response.getEventPush());
                    }

                    if (!com.pellavio.utils.TextUtils.isEmpty(response.getSystemPush())) {
                        NotificationSettings.getInstance().setSystemPush(response.getSystemPush());
                    }

                    if (!com.pellavio.utils.TextUtils.isEmpty(response.getCityPush())) {
                        NotificationSettings.getInstance().setCityPush(response.getCityPush());
                    }

                    // Runs after all settings are stored, so the callback reads the updated
                    // values.
                    if (onAsyncTaskCallBack != null) {
                        onAsyncTaskCallBack.onPostExecute(response);
                    }

                    // Published on every 200, even when every field was empty and nothing changed.
                    DefaultEventManager.getInstance().publishEvent(new NotificationSettingUpdatedEvent(true));
                    break;

                default:
                    try {
                        // A dialog on a finished activity would fail, so both the dialog and the
                        // re-registration need a live activity.
                        if (!FUtils.checkActivityFinished(activity)) {
                            // Without an error title no dialog is shown, but GCM registration
                            // below still runs.
                            if (!TextUtils.isEmpty(response.getErrorTitle())) {
                                new AlertDialog.Builder(activity).setTitle(response.getErrorTitle()).setMessage(response.getErrorMsg()).setPositiveButton(activity.getString(R.string.L_ACTION_CLOSE),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                            GCMRegistrar.register(activity, "YOUR_GCM_SENDER_ID");
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean isValidTask() {
        return true;
    }

}
