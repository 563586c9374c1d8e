package com.ixtefen.airpay.sdk.helper;

import android.util.Log;

import com.ixtefen.airpay.sdk.APConst;

/**
 * Log of the AirPay SDK; silent while APConst.NO_LOG is set.
 */
public class APLogger {

    private static final String TAG = "AirPaySDK";

    public static void e(Throwable throwable) {
        if (!APConst.NO_LOG) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
    }
}
