package com.pellavio.deliverynow.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;

import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.utils.FUtils;

/**
 * Lazily created singleton that holds the server push flag in memory only; the flag starts false
 * and is not saved.
 */
public class NotificationsUtils {

    private static NotificationsUtils instance;

    public static final int REQUEST_CODE_SETTING_NOTIFICATION = 1000;

    private boolean isAllowServerPushNotification;

    /**
     * The lazy check has no locking, so it is meant for main-thread use.
     */
    public static NotificationsUtils getInstance() {
        if (instance == null) instance = new NotificationsUtils();
        return instance;
    }

    public boolean isAllowServerPushNotification() {
        return isAllowServerPushNotification;
    }

    public void setAllowServerPushNotification(boolean allowServerPushNotification) {
        isAllowServerPushNotification = allowServerPushNotification;
    }

    public interface OnSettingNotificationListener {
        void onSettingNotification(boolean isAllow);
    }

    public NotificationsUtils() {

    }

    public boolean isSystemNotificationEnable(FragmentActivity activity) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(activity);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    public void handleResultNotificationSetting(Activity activity, int requestCode, int resultCode, Intent data,
                                                OnSettingNotificationListener listener) {
        // Results arriving after the Activity has finished are dropped and the listener is not
        // called.
        if (FUtils.checkActivityFinished(activity)) return;
        if (requestCode == REQUEST_CODE_SETTING_NOTIFICATION) {
            // Only RESULT_OK counts as allowed; a cancelled or any other result reports false.
            boolean isAllow = Activity.RESULT_OK == resultCode;
            if (listener != null) {
                listener.onSettingNotification(isAllow);
            }
        } else if (requestCode == AppConfigs.REQUEST_CODE_SETTING_NOTIFICATOIN) {
            // request code of the system notification settings screen
            if (listener != null) {
                // The value reported here is the stored server flag, not the current system
                // setting.
                listener.onSettingNotification(isAllowServerPushNotification());
            }
        }
    }
}
