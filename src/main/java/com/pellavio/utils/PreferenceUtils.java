/*
 * Typed get and set wrappers over one SharedPreferences store, with each write committed
 * synchronously. Nothing here assigns the store, so a subclass must set sharedPrefs before any
 * method runs. Getters without a default return "" for strings, 0 for numbers and false for
 * booleans.
 */
package com.pellavio.utils;

import android.content.SharedPreferences;

public class PreferenceUtils {

    /**
     * Must be non-null before any call, since every method dereferences it.
     */
    protected SharedPreferences sharedPrefs;

    public void setValue(String key, String value) {
        // commit writes to storage on the calling thread before returning; its success flag is
        // dropped here.
        sharedPrefs.edit().putString(key, value).commit();
    }

    public String getValueString(String key) {
        // A missing key yields the empty string, not null.
        return sharedPrefs.getString(key, "");
    }

    public String getValueString(String key, String defValue) {
        return sharedPrefs.getString(key, defValue);
    }

    public void setValue(String key, int value) {
        sharedPrefs.edit().putInt(key, value).commit();
    }

    public int getValueInt(String key) {
        return sharedPrefs.getInt(key, 0);
    }

    public int getValueInt(String key, int defValue) {
        return sharedPrefs.getInt(key, defValue);
    }

    public void setValue(String key, boolean value) {
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    public boolean getValueBoolean(String key) {
        return sharedPrefs.getBoolean(key, false);
    }

    public boolean getValueBoolean(String key, boolean defValue) {
        return sharedPrefs.getBoolean(key, defValue);
    }

    public void setValue(String key, long value) {
        sharedPrefs.edit().putLong(key, value).commit();
    }

    public long getValueLong(String key) {
        return sharedPrefs.getLong(key, 0);
    }

    public long getValueLong(String key, long defValue) {
        return sharedPrefs.getLong(key, defValue);
    }

    public void setValue(String key, float value) {
        sharedPrefs.edit().putFloat(key, value).commit();
    }

    public float getValueFloat(String key) {
        return sharedPrefs.getFloat(key, 0);
    }

    public float getValueFloat(String key, float defValue) {
        return sharedPrefs.getFloat(key, defValue);
    }

    public void remove(String key) {
        sharedPrefs.edit().remove(key).commit();
    }

    /**
     * Removes every key in the store and returns whether the commit reached storage.
     */
    public boolean clear() {
        return sharedPrefs.edit().clear().commit();
    }

}
