package com.pellavio.deliverynow.common.utils;

import android.content.SharedPreferences;

/**
 * Same API as SharedPreferencesUtil, but sharedPrefs is never set here and has to be set by a
 * subclass before any call.
 */
@Deprecated
public class PreferenceUtilsOld {

    protected SharedPreferences sharedPrefs;

    /**
     * @param @param key - khóa dùng để phân biệt từng loại value
     * @param @param value - chuỗi muốn lưu
     */
    public void setValue(String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write is on disk.
        sharedPrefs.edit().putString(key, value).commit();
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @return - String value
     */
    public String getValueString(String key) {
        // A missing key returns an empty string, never null.
        return sharedPrefs.getString(key, "");
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @param  defaultValue - String value mặc định
     * @param @return - String value
     */
    public String getValueString(String key, String defaultValue) {
        return sharedPrefs.getString(key, defaultValue);
    }

    /**
     * @param @param key - khóa dùng để phân biệt từng loại value
     * @param @param value - int muốn lưu
     */
    public void setValue(String key, int value) {
        sharedPrefs.edit().putInt(key, value).commit();
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @return - int value
     */
    public int getValueInt(String key) {
        // Missing numeric keys read as 0 and missing booleans as false, the same as a stored zero
        // or false.
        return sharedPrefs.getInt(key, 0);
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @param  defaultValue - int value mặc định
     * @param @return - int value
     */
    public int getValueInt(String key, int defaultValue) {
        return sharedPrefs.getInt(key, defaultValue);
    }

    /**
     * @param @param key - khóa dùng để phân biệt từng loại value
     * @param @param value - boolean muốn lưu
     */
    public void setValue(String key, boolean value) {
        sharedPrefs.edit().putBoolean(key, value).commit();
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @return - boolean value
     */
    public boolean getValueBoolean(String key) {
        return sharedPrefs.getBoolean(key, false);
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @param  defaultValue - boolean value mặc định
     * @param @return - boolean value
     */
    public boolean getValueBoolean(String key, boolean defaultValue) {
        return sharedPrefs.getBoolean(key, defaultValue);
    }

    /**
     * @param @param key - khóa dùng để phân biệt từng loại value
     * @param @param value - long muốn lưu
     */
    public void setValue(String key, long value) {
        sharedPrefs.edit().putLong(key, value).commit();
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @return - long value
     */
    public long getValueLong(String key) {
        return sharedPrefs.getLong(key, 0);
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @param  defaultValue - long value mặc định
     * @param @return - long value
     */
    public long getValueLong(String key, long defaultValue) {
        return sharedPrefs.getLong(key, defaultValue);
    }

    /**
     * @param @param key - khóa dùng để phân biệt từng loại value
     * @param @param value - float muốn lưu
     */
    public void setValue(String key, float value) {
        sharedPrefs.edit().putFloat(key, value).commit();
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @return - float value
     */
    public float getValueFloat(String key) {
        return sharedPrefs.getFloat(key, 0);
    }

    /**
     * @param @param  key - khóa dùng để phân biệt từng loại value
     * @param @param  defaultValue - float value mặc định
     * @param @return - float value
     */
    public float getValueFloat(String key, float defaultValue) {
        return sharedPrefs.getFloat(key, defaultValue);
    }

    /**
     * Remove
     *
     * @param key - khóa dùng để phân biệt từng loại value
     */
    public void remove(String key) {
        sharedPrefs.edit().remove(key).commit();
    }

    /**
     * Clear
     */
    public boolean clear() {
        // Returns commit's result; false means the clear was not written.
        return sharedPrefs.edit().clear().commit();
    }

}
