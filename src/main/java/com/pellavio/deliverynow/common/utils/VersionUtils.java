package com.pellavio.deliverynow.common.utils;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class VersionUtils {

    /**
     * Android 7.0 (API 24) or later.
     */
    public static boolean isAfter24() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
