/*
 * Stores a state for each intro key as an int in a private SharedPreferences file: not shown,
 * showing or shown. getInstance returns one lazily created instance for the whole process. Reads
 * of an unknown key default to the not-shown state.
 */
package com.pellavio.materialintroview.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesIntroManager {
    private static final String PREFERENCES_NAME = "material_intro_preferences_int";
    /**
     * Built from the first Context passed to getInstance; any later context is ignored.
     */
    static PreferencesIntroManager preferencesIntroManager;

    private static final int NOT_SHOW = 0;
    private static final int SHOWING = 1;
    private static final int SHOWED = 2;

    private SharedPreferences sharedPreferences;

    private PreferencesIntroManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String id) {
        return sharedPreferences.getInt(id, NOT_SHOW) == SHOWED;
    }

    public boolean isDisplaying(String id) {
        return sharedPreferences.getInt(id, NOT_SHOW) == SHOWING;
    }

    public void setDisplayed(String id) {
        sharedPreferences.edit().putInt(id, SHOWED).apply();
    }

    public void setDisplaying(String id) {
        sharedPreferences.edit().putInt(id, SHOWING).apply();
    }


    /**
     * Writes the not-shown value explicitly, which reads the same as an absent key. resetAll
     * instead removes every key.
     */
    public void reset(String id) {
        sharedPreferences.edit().putInt(id, NOT_SHOW).apply();
    }

    public void resetAll() {
        sharedPreferences.edit().clear().apply();
    }

    public static PreferencesIntroManager getInstance(Context context) {
        if (preferencesIntroManager == null) {
            preferencesIntroManager = new PreferencesIntroManager(context);
        }
        return preferencesIntroManager;
    }
}
