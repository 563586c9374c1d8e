/*
 * Wraps a SharedPreferences file named after the package, in private mode, behind a lazily built
 * singleton with typed getters and setters. The preferences object and its editor are static and
 * shared by every caller. Each setter and remove writes with commit, which saves synchronously
 * before returning. When the object is built with a null context, both handles stay null, every
 * write is skipped, and reads return null, false or 0.
 */
package com.pellavio.ui.functions.chooselocation;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    private static SharedPreferences sharedPre;
    private static SharedPreferences.Editor editor;
    private static SharedPref instance;

    public static SharedPref getInstance(Context ctx) {
        // Rebuilds when either static handle is null, so an instance made from a null context is
        // retried on the next call; otherwise the context passed in is ignored.
        if (instance == null || sharedPre == null || editor == null) {
            instance = new SharedPref(ctx);
        }
        return instance;
    }

    private SharedPref(Context ctx) {
        if (ctx != null) {
            sharedPre = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
            editor = sharedPre.edit();
        } else {
            editor = null;
            sharedPre = null;
        }
    }

    /**
     * These overloads pick the file name, and the mode, but also replace the shared static
     * handles.
     */
    private SharedPref(Context ctx, String name) {
        if (ctx != null) {
            sharedPre = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
            editor = sharedPre.edit();
        } else {
            editor = null;
            sharedPre = null;
        }
    }

    private SharedPref(Context ctx, String name, int mode) {
        if (ctx != null) {
            sharedPre = ctx.getSharedPreferences(name, mode);
            editor = sharedPre.edit();
        } else {
            editor = null;
            sharedPre = null;
        }
    }

    /**
     * Synchronized so that concurrent writers do not interleave put and commit on the single
     * shared editor.
     */
    public synchronized void setPref(String preName, String value) {
        if (editor != null) {
            editor.putString(preName, value);
            editor.commit();
        }
    }

    public String getString(String preName) {
        if (sharedPre != null)
            return sharedPre.getString(preName, null);
        return null;
    }

    public synchronized void setPref(String preName, boolean value) {
        if (editor != null) {
            editor.putBoolean(preName, value);
            editor.commit();
        }
    }

    public boolean getBoolean(String preName) {
        if (sharedPre != null)
            return sharedPre.getBoolean(preName, false);
        return false;
    }

    public boolean getBoolean(String preName, boolean defaultValue) {
        if (sharedPre != null)
            return sharedPre.getBoolean(preName, defaultValue);
        return false;
    }

    public synchronized void setPref(String preName, int value) {
        if (editor != null) {
            editor.putInt(preName, value);
            editor.commit();
        }
    }

    public int getInt(String preName) {
        if (sharedPre != null)
            return sharedPre.getInt(preName, 0);
        return 0;
    }

    public synchronized void setPref(String preName, long value) {
        if (editor != null) {
            editor.putLong(preName, value);
            editor.commit();
        }
    }

    public long getLong(String preName, long defaultValue) {
        if (sharedPre != null)
            return sharedPre.getLong(preName, defaultValue);
        return 0;
    }

    public synchronized void setPref(String preName, float value) {
        if (editor != null) {
            editor.putFloat(preName, value);
            editor.commit();
        }
    }

    public float getFloat(String preName, float defaultValue) {
        if (sharedPre != null)
            return sharedPre.getFloat(preName, defaultValue);
        return 0;
    }

    public synchronized void removePref(String pref) {
        if (editor != null) {
            editor.remove(pref);
            editor.commit();
        }
    }

    /**
     * Clears every key in the file, not just one.
     */
    public synchronized void removePref() {
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }
}
