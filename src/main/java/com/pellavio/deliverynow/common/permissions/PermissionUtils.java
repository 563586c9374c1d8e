package com.pellavio.deliverynow.common.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;

/**
 * Runtime permission checks and requests of the delivery screens; the request results come back
 * to the activity with the AppConfigs request codes.
 */
public class PermissionUtils extends com.pellavio.common.permission.PermissionUtils {

    public static boolean isGPSPermission(Context context) {
        return hasAll(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isCameraPermission(Context context) {
        return hasAll(context, Manifest.permission.CAMERA);
    }

    public static boolean isReadWritePermission(Context context) {
        return hasAll(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for the location permission. When the user already refused it once, the listener is
     * told at once that the screen goes on without it.
     */
    public static void marshmallowGPSPermissionCheck(Activity activity, NextActionListener listener) {
        if (activity == null) {
            return;
        }
        if (listener != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            listener.nextAction();
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                AppConfigs.REQUEST_LOCATION_PERMISSION_CODE);
    }

    /**
     * Asks the user to turn location services on: Settings opens the location settings, Cancel
     * tells the listener.
     */
    public static void showPopupRequireTurnOnGPS(Activity activity, NextActionListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.dn_txt_msg_turn_on_location_to_detect_address)
                .setCancelable(false)
                .setPositiveButton(R.string.TEXT_SETTING, (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            AppConfigs.REQUEST_CODE_REQUIRE_SETTING);
                })
                .setNegativeButton(R.string.L_ACTION_CANCEL, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.nextAction();
                    }
                })
                .show();
    }
}
