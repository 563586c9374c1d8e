package com.pellavio.ui.functions.notification.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SocialUserNotifyResponse;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.notification.NotificationSettings;

/**
 * Loads the logged-in user's social and subscription notify settings.
 */
public class GetSocialConfigTask extends BaseAsyncTask<Void, Void, SocialUserNotifyResponse>{

    public GetSocialConfigTask(Activity activity, OnAsyncTaskCallBack<SocialUserNotifyResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
    }

    @Override
    protected SocialUserNotifyResponse doInBackgroundOverride(Void... voids) {
        // With no logged-in user the result is null and no settings change.
        return UserManager.getInstance().getLoginUser() != null ? CloudService.getSocialUserConfig(UserManager.getInstance().getLoginUser().getId()) : null;
    }

    @Override
    protected void onPostExecuteOverride(SocialUserNotifyResponse response) {
        if (response != null){
            if (response.getHttpCode() == 200){
                String social = response.getType();
                String subscribe = response.getTypeSubscribe();

                // A time is appended after a comma when present, e.g. type "a" and time "b" become
                // "a,b".
                if (!TextUtils.isEmpty(response.getTime())){
                    social += "," + response.getTime();
                }

                if (!TextUtils.isEmpty(response.getTimeSubscribe())){
                    subscribe += "," + response.getTimeSubscribe();
                }

                // Both values are written only on HTTP 200, so a failure keeps the old settings.
                NotificationSettings.getInstance().setSocialPush(social);
                NotificationSettings.getInstance().setSubscribedPush(subscribe);
            }
        }
    }
}
