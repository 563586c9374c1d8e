/*
 * Wraps one private SharedPreferences file, named after this class, behind typed get and set
 * calls. getInstance creates a shared instance on first use, which needs the application from
 * ApplicationConfigs to be available. Each setter writes through commit, so the write finishes
 * before the call returns; getters without a default return an empty string, 0 or false.
 */
package com.pellavio.tablenow.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellavio.app.ApplicationConfigs;

public class SharedPreferencesUtil {

    /**
     * The canonical class name keeps the file name fixed as long as the class keeps its package
     * and name.
     */
    private static final String PREF_NAME = SharedPreferencesUtil.class.getCanonicalName();
    private SharedPreferences sharedPrefs;
    private static SharedPreferencesUtil instance = null;

    /**
     * Public, so extra instances can be made; they all open the same preference file.
     */
    public SharedPreferencesUtil() {
        this.sharedPrefs = ApplicationConfigs.getInstance().getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call builds the instance and later calls reuse it.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * commit reports whether the write succeeded, but the setters drop that result; only clear
     * returns it.
     */
    public void setValue(String key, String value) {
        sharedPrefs.edit().putString(key, value).commit();
    }

    public String getValueString(String key) {
        return sharedPrefs.getString(key, "");
    }

    public String getValueString(String key, String defaultValue) {
        return sharedPrefs.getString(key, defaultValue);
    }

    public void setValue(String key, int value) {
        sharedPrefs.edit().putInt(key, value).commit();
    }

    /**
     * Reading a key that was stored under a different type throws ClassCastException from
     * SharedPreferences.
     */
    public int getValueInt(String key) {
        return sharedPrefs.getInt(key, 0);
    }

    public int getValueInt(String key, int defaultValue) {
        return sharedPrefs.getInt(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean getValueBoolean(String key) {
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean getValueBoolean(String key,boolean d) {
        return sharedPrefs.getBoolean(key, d);
    }

    public void setValue(String key, long value) {
        sharedPrefs.edit().putLong(key, value).commit();
    }

    public long getValueLong(String key) {
        return sharedPrefs.getLong(key, 0);
    }

    public long getValueLong(String key, long defaultValue) {
        return sharedPrefs.getLong(key, defaultValue);
    }

    public void setValue(String key, float value) {
        sharedPrefs.edit().putFloat(key, value).commit();
    }

    public float getValueFloat(String key) {
        return sharedPrefs.getFloat(key, 0);
    }

    public float getValueFloat(String key, float defaultValue) {
        return sharedPrefs.getFloat(key, defaultValue);
    }

    /**
     * Removing a key that is absent leaves the file unchanged.
     */
    public void remove(String key) {
        sharedPrefs.edit().remove(key).commit();
    }

    /**
     * Wipes every key in this preference file and reports whether the commit succeeded.
     */
    public boolean clear() {
        return sharedPrefs.edit().clear().commit();
    }
}
