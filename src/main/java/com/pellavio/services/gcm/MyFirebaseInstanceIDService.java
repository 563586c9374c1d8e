/*
 * Reacts to Firebase instance-id token refreshes. The new token is stored in GlobalData, the
 * device is registered again with the backend, and the token is passed to AppsFlyerTracker.
 * Registration follows the same chain as the GCM service: after DeviceRegisterTask finishes and a
 * device id exists, the notification settings are fetched. A default push city is sent when no
 * valid city is set and the user has not set one manually.
 */
package com.pellavio.services.gcm;

import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.DeviceRegisterResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.ui.functions.notification.tasks.DeviceRegisterTask;
import com.pellavio.utils.FLog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        FLog.d("MyFirebaseInstanceIDService", "Refreshed token: " + refreshedToken);

        // The token is stored first, because sendRegistrationToServer takes no token parameter.
        GlobalData.getInstance().setDeviceToken(refreshedToken);
        sendRegistrationToServer();
        AppsFlyerTracker.updateServerUninstallToken(refreshedToken);
    }

    /**
     * Registers the device with the server and sets a default push city if none is set.
     */
    private void sendRegistrationToServer() {
        DeviceRegisterTask deviceRegisterTask = new DeviceRegisterTask(new OnAsyncTaskCallBack<DeviceRegisterResponse>() {
            @Override
            public void onPostExecute(DeviceRegisterResponse data) {
                // The registration response is ignored; the device id in GlobalData decides
                // whether settings are fetched.
                if (!TextUtils.isEmpty(GlobalData.getInstance().getDeviceId())) {
                    NotificationSettings.getInstance().getNotificationSetting(null,
                            new OnAsyncTaskCallBack<NotificationSettingResponse>() {
                                @Override
                                public void onPostExecute(NotificationSettingResponse notificationSettingResponse) {
                                    // The default city is pushed only when the settings reply is
                                    // invalid or has no push city, and never over a manual
                                    // setting.
                                    if ((!CloudUtils.isResponseValid(notificationSettingResponse) || TextUtils.isEmpty(notificationSettingResponse.getCityPush()))
                                            && (!NotificationSettings.getInstance().isManualSetting())) {
                                        NotificationSettings.getInstance().sendRequestUpdateSetting(null,
                                                GlobalData.getInstance().getDefaultCity().getId(), null);
                                    }
                                }
                            });
                }
            }
        });
        deviceRegisterTask.executeTaskMultiMode();
    }
}
