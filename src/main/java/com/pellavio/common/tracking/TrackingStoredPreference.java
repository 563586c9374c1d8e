/*
 * Keeps, in a private SharedPreferences file, the value of DateUtils.getCurrentDay for each
 * category and action pair under the key category_action. SendFoodyTrackingTask writes it after a
 * valid scheduled send, and getDayTracked reads it back.
 */
package com.pellavio.common.tracking;

import android.content.Context;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.PreferenceUtils;

public class TrackingStoredPreference extends PreferenceUtils {
    private static TrackingStoredPreference sInstance;
    private static final String PREF_NAME = "TrackingStored";

    private TrackingStoredPreference(Context context) {
        sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built lazily from the application held by ApplicationConfigs; synchronized so simultaneous
     * first calls still create one instance.
     */
    public static synchronized TrackingStoredPreference getInstance() {
        if (sInstance == null) {
            sInstance = new TrackingStoredPreference(ApplicationConfigs.getInstance().getApplication());
        }
        return sInstance;
    }

    public int getDayTracked(String category, String action) {
        String key = category + "_" + action;
        // -1 means the pair was never recorded.
        return sharedPrefs.getInt(key, -1);
    }

    public void setDayTracked(String category, String action) {
        String key = category + "_" + action;
        TrackingStoredPreference.getInstance().setValue(key, DateUtils.getCurrentDay());
    }
}
