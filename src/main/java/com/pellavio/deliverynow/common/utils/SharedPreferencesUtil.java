package com.pellavio.deliverynow.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellavio.app.ApplicationConfigs;

/**
 * Lazily created singleton over one private preferences file named after this class's canonical
 * name. Renaming or moving the class changes the file and loses the values saved before.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil instance;

    private SharedPreferences sharedPrefs;

    private static final String PREF_NAME = SharedPreferencesUtil.class.getCanonicalName();

    /**
     * The lazy check has no locking; two threads racing can build two instances, though both use
     * the same file.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public SharedPreferencesUtil() {
        super();
        // The Application from ApplicationConfigs has to be set before first use, or this
        // constructor fails.
        sharedPrefs = ApplicationConfigs.getInstance().getApplication().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * @param @param key - khóa dùng để phân biệt từng loại value
     * @param @param value - chuỗi muốn lưu
     */
    public void setValue(String key, String value) {
        // commit writes synchronously to disk; each setter writes at once instead of batching.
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
        // A missing key reads as 0, which cannot be told apart from a stored 0 without the default
        // overload.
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
     * @param key - khóa dùng để phân biệt từng loại value
     */
    public void remove(String key) {
        sharedPrefs.edit().remove(key).commit();
    }
    /**
     * Clear
     */
    public boolean clear(){
        // Removes every key in this file and returns whether the write succeeded.
        return sharedPrefs.edit().clear().commit();
    }

}
