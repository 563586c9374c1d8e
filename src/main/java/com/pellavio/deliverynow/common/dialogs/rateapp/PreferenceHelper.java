package com.pellavio.deliverynow.common.dialogs.rateapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the rate-app dialog remembers: when the app was installed, how often it was launched,
 * when the user asked to be reminded, and whether the dialog may still be shown.
 */
final class PreferenceHelper {

    private static final String PREF_FILE_NAME = "rate_app_pref";
    private static final String PREF_KEY_INSTALL_DATE = "rate_install_date";
    private static final String PREF_KEY_LAUNCH_TIMES = "rate_launch_times";
    private static final String PREF_KEY_IS_AGREE_SHOW_DIALOG = "rate_is_agree_show_dialog";
    private static final String PREF_KEY_REMIND_INTERVAL = "rate_remind_interval";

    private PreferenceHelper() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    static void setAgreeShowDialog(Context context, boolean isAgree) {
        getPreferences(context).edit().putBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, isAgree).apply();
    }

    static boolean getIsAgreeShowDialog(Context context) {
        return getPreferences(context).getBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, true);
    }

    /**
     * Starts the remind interval from now.
     */
    static void setRemindInterval(Context context) {
        getPreferences(context).edit().putLong(PREF_KEY_REMIND_INTERVAL, System.currentTimeMillis()).apply();
    }

    static long getRemindInterval(Context context) {
        return getPreferences(context).getLong(PREF_KEY_REMIND_INTERVAL, 0);
    }

    static void setInstallDateIfFirstLaunch(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences.getLong(PREF_KEY_INSTALL_DATE, 0) == 0) {
            preferences.edit().putLong(PREF_KEY_INSTALL_DATE, System.currentTimeMillis()).apply();
        }
    }

    static long getInstallDate(Context context) {
        return getPreferences(context).getLong(PREF_KEY_INSTALL_DATE, 0);
    }

    static void increaseLaunchTimes(Context context) {
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt(PREF_KEY_LAUNCH_TIMES, preferences.getInt(PREF_KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    static int getLaunchTimes(Context context) {
        return getPreferences(context).getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }
}
