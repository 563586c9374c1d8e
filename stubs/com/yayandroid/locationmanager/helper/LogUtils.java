// Stand-in for LocationManager 2.x's LogUtils (only the 1.x library is served): the library's debug log, off unless enabled.
package com.yayandroid.locationmanager.helper;

import android.util.Log;

public final class LogUtils {

    private static final String TAG = "LocationManager";
    private static boolean enabled;

    private LogUtils() {
    }

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static void logD(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
