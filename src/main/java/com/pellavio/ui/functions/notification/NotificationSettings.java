/*
 * Stores notification preferences in a private SharedPreferences file through one lazily created
 * singleton, with a string getter and setter for each key in Fields, and it sends updates to the
 * server. sendRequestUpdateSetting saves the new city list first, replaces any earlier update task
 * and, on failure, puts back either the city list or the receive flag. reset clears the place,
 * event and system lists before sending and restores them if the update fails.
 * getNotificationSetting starts a fetch only when a device id is known.
 */
package com.pellavio.ui.functions.notification;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.ui.functions.notification.tasks.GetNotificationSettingTask;
import com.pellavio.ui.functions.notification.tasks.UpdateSettingTask;
import com.pellavio.utils.PreferenceUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;

public class NotificationSettings extends PreferenceUtils {

    /**
     * Name of the preferences file that holds every key in Fields.
     */
    private static final String PREF_NAME = "NotificationSettings";

    public static final String STR_YES = "yes";
    public static final String STR_NO = "no";

    /**
     * Created on the first getInstance call from the application context and reused after that.
     */
    private static NotificationSettings sInstance = null;

    private GetNotificationSettingTask getNotificationSettingTask;
    private UpdateSettingTask updateSettingTask;

    private NotificationSettings(Context context) {
        // sharedPrefs is the field inherited from PreferenceUtils that the getters read.
        sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NotificationSettings getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationSettings(CustomApplication.getInstance());
        }
        return sInstance;
    }

    /**
     * Each constant's name() is used as its preference key, so renaming a constant loses the value
     * stored under the old name.
     */
    public enum Fields {
        ReceivePush,
        CityPush,
        PlacePush,
        EventPush,
        SystemPush,
        SocialPush,
        SubscribedPush,
        DefaultSocialPush,
        DefaultSubscribedPush,
        is_manual_setting,
    }

    public void reset(Activity activity, String cityId, final UpdateSettingTask.NotificationUpdateListener updateListener) {
        setReceivePush(STR_YES);
        // The current lists are captured before being cleared so the failure callback can restore
        // them.
        final String placePush = getPlacePush();
        final String eventPush = getEventPush();
        final String systemPush = getSystemPush();
        setPlacePush("");
        setEventPush("");
        setSystemPush("");
        // Falls back to the MainActivity instance when no activity is given.
        sendRequestUpdateSetting(activity == null ? MainActivity.getInstance() : activity, cityId, new UpdateSettingTask.NotificationUpdateListener() {
            @Override
            public void onSaveSuccess() {
                if (updateListener != null) updateListener.onSaveSuccess();
            }

            @Override
            public void onFailSuccess() {
                // Restores the three lists cleared above, then passes the failure on to the
                // caller.
                setPlacePush(placePush);
                setEventPush(eventPush);
                setSystemPush(systemPush);
                if (updateListener != null) updateListener.onFailSuccess();
            }
        });
    }

    public boolean isManualSetting() {
        // Defaults to false when the flag has never been stored.
        return sharedPrefs.getBoolean(Fields.is_manual_setting.name(), false);
    }

    public void setManualSetting(boolean is_manual_setting) {
        NotificationSettings.getInstance().setValue(Fields.is_manual_setting.name(), is_manual_setting);
    }

    public boolean isReceivePush() {
        return STR_YES.equalsIgnoreCase(getReceivePush());
    }

    public String getReceivePush() {
        // Defaults to "yes" and is lower-cased, so isReceivePush sees stored "YES" as true.
        return sharedPrefs.getString(Fields.ReceivePush.name(), STR_YES).toLowerCase();
    }

    public void setReceivePush(String ReceivePush) {
        // Stored lower-case.
        NotificationSettings.getInstance().setValue(Fields.ReceivePush.name(), ReceivePush.toLowerCase());
    }

    public String getCityPush() {
        return sharedPrefs.getString(Fields.CityPush.name(), "");
    }

    public void setCityPush(String listCity) {
        NotificationSettings.getInstance().setValue(Fields.CityPush.name(), listCity);
    }

    public String getPlacePush() {
        return sharedPrefs.getString(Fields.PlacePush.name(), "");
    }

    public void setPlacePush(String listPlace) {
        NotificationSettings.getInstance().setValue(Fields.PlacePush.name(), listPlace);
    }

    public String getEventPush() {
        return sharedPrefs.getString(Fields.EventPush.name(), "");
    }

    public void setEventPush(String listEvent) {
        NotificationSettings.getInstance().setValue(Fields.EventPush.name(), listEvent);
    }

    public String getSystemPush() {
        return sharedPrefs.getString(Fields.SystemPush.name(), "");
    }

    public void setSystemPush(String listSystem) {
        NotificationSettings.getInstance().setValue(Fields.SystemPush.name(), listSystem);
    }

    public String getSocialPush() {
        return sharedPrefs.getString(Fields.SocialPush.name(), "");
    }

    public void setSocialPush(String data) {
        NotificationSettings.getInstance().setValue(Fields.SocialPush.name(), data);
    }

    public String getSubscribedPush() {
        return sharedPrefs.getString(Fields.SubscribedPush.name(), "");
    }

    public void setSubscribedPush(String listPush) {
        NotificationSettings.getInstance().setValue(Fields.SubscribedPush.name(), listPush);
    }

    public String getDefaultSocialPush() {
        return sharedPrefs.getString(Fields.DefaultSocialPush.name(), "");
    }

    public void setDefaultSocialPush(String dataPush) {
        NotificationSettings.getInstance().setValue(Fields.DefaultSocialPush.name(), dataPush);
    }

    public String getDefaultSubscribedPush() {
        return sharedPrefs.getString(Fields.DefaultSubscribedPush.name(), "");
    }

    public void setDefaultSubscribedPush(String listPush) {
        NotificationSettings.getInstance().setValue(Fields.DefaultSubscribedPush.name(), listPush);
    }

    public void getNotificationSetting(Activity activity, OnAsyncTaskCallBack<NotificationSettingResponse> callBack){
        // With no device id, no task is started and the callback is never called.
        if (!TextUtils.isEmpty(GlobalData.getInstance().getDeviceId())) {
            // The previous fetch task is passed to checkAndCancelTasks before the field is
            // replaced.
            UtilFuntions.checkAndCancelTasks(getNotificationSettingTask);
            getNotificationSettingTask = new GetNotificationSettingTask(activity, callBack);
            getNotificationSettingTask.executeTaskMultiMode();
        }
    }

    public void sendRequestUpdateSetting(Activity activity, String listCity, final UpdateSettingTask.NotificationUpdateListener updateListener) {
        // Both values are captured before CityPush is overwritten so the failure callback can
        // restore one of them.
        final String listCityReceive = NotificationSettings.getInstance().getCityPush();
        final String receivePush = getReceivePush();
        NotificationSettings.getInstance().setCityPush(listCity);
        UtilFuntions.checkAndCancelTasks(updateSettingTask);
        updateSettingTask = new UpdateSettingTask(activity, new UpdateSettingTask.NotificationUpdateListener() {
            @Override
            public void onSaveSuccess() {
                if(updateListener != null){
                    updateListener.onSaveSuccess();
                }
            }

            @Override
            public void onFailSuccess() {
                // On failure the manual flag decides what is rolled back: the city list when set,
                // otherwise the receive-push flag.
                if(NotificationSettings.getInstance().isManualSetting())
                    NotificationSettings.getInstance().setCityPush(listCityReceive);
                else
                    NotificationSettings.getInstance().setReceivePush(receivePush);
                if(updateListener != null){
                    updateListener.onFailSuccess();
                }
            }
        });
        // The listener passed in is called only after this local rollback has run.
        updateSettingTask.executeTaskMultiMode();
    }

    public enum UserSetting {
        none, realtime, daily
    }

}
