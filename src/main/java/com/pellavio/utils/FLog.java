package com.pellavio.utils;

import android.util.Log;

/**
 * App log that can be switched off as a whole; messages without a tag go under "Foody".
 */
public class FLog {

    private static final String DEFAULT_TAG = "Foody";
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    /**
     * The error's stack trace.
     */
    public static void e(Throwable throwable) {
        e(DEFAULT_TAG, Log.getStackTraceString(throwable));
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }
}
