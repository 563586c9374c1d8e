package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.notification.NotificationSettings;

/**
 * Sends a settings update for the logged-in user and mirrors the type into local settings.
 */
public class ResetUserSettingTask extends BaseAsyncTask<Void, Void, CloudResponse> {
    private String type = "";
    private int SOCIAL_SUBSCRIBER;

    public ResetUserSettingTask(Activity activity, String type, int SOCIAL_SUBSCRIBER) {
        super(activity);
        this.type = type;
        this.SOCIAL_SUBSCRIBER = SOCIAL_SUBSCRIBER;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // The empty string is passed as the third argument. Without a logged-in user the result is
        // null and nothing is stored.
        return UserManager.getInstance().getLoginUser() != null ? CloudService.updateNotificationUserSettings(UserManager.getInstance().getLoginUser().getId(), type, "", SOCIAL_SUBSCRIBER) : null;
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        if (cloudResponse != null){
            if (cloudResponse.getHttpCode() == 200){
                // A value of 1 updates social push; any other value updates subscribed push.
                if (SOCIAL_SUBSCRIBER == 1){
                    NotificationSettings.getInstance().setSocialPush(type);
                }else{
                    NotificationSettings.getInstance().setSubscribedPush(type);
                }
            }
        }
    }
}
