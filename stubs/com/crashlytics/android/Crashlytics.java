// Stand-in for Crashlytics crash reporting (not served by a registry): reports go to the device log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Crash reporting kit. No report leaves the device: logged exceptions are written to the log
 * under the application's package name.
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static volatile String appPackage;

    @Override
    protected void onStart(Context context) {
        appPackage = context.getPackageName();
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception" + (appPackage != null ? " in " + appPackage : ""), throwable);
    }
}
