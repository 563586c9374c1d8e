package com.pellavio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short debug traces under one tag; follows FLog's switch.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void show(String msg) {
        FLog.d(TAG, msg);
    }

    public static void show(String tag, String msg) {
        FLog.d(tag, msg);
    }

    public static void showError(String msg) {
        FLog.e(TAG, msg);
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
