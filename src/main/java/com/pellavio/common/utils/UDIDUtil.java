package com.pellavio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;

import java.util.UUID;

/**
 * The id of this device that the app sends to its servers: the Android id, or a random id kept
 * in the app's settings when the system gives none.
 */
public class UDIDUtil {
    private static final String PREFS = "udid";
    private static final String KEY = "udid";
    private static String udid;

    public static synchronized String getUDID() {
        if (udid == null) {
            Context context = ApplicationConfigs.getInstance().getApplication();
            if (context == null) {
                return null;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                androidId = prefs.getString(KEY, null);
                if (androidId == null) {
                    androidId = UUID.randomUUID().toString();
                    prefs.edit().putString(KEY, androidId).apply();
                }
            }
            udid = androidId;
        }
        return udid;
    }
}
