package com.pellavio.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.pellavio.base.R;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.utils.FUtils;

/**
 * Runtime permission checks and requests. Request codes: 159 location, 157 storage, 158 camera;
 * the screen's onRequestPermissionsResult hands the answer to onRequestPermissionsResult here,
 * which runs the action that waited for it.
 */
public class PermissionUtils extends com.pellavio.common.permission.PermissionUtils {

    public static final int REQUEST_CODE_GPS = 159;
    public static final int REQUEST_CODE_READ_WRITE = 157;
    public static final int REQUEST_CODE_CAMERA = 158;

    private static NextActionListener pendingListener;

    public static boolean isGPSPremission(Context context) {
        return hasAll(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasAll(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs the listener at once when location is allowed; else asks for it and keeps the listener
     * for the answer.
     */
    public static void marshmallowGPSPremissionCheck(Activity activity, NextActionListener listener) {
        if (isGPSPremission(activity)) {
            if (listener != null) {
                listener.nextAction();
            }
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_GPS);
    }

    public static void popupAccessReadWritePremission(Activity activity) {
        if (FUtils.checkActivityFinished(activity)) {
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_READ_WRITE);
    }

    /**
     * Asks to turn location on: the positive button opens the location settings, and the listener
     * runs when the user comes back (through onActivityResult).
     */
    public static void showPopupRequireTurnOnGPS(final Activity activity, final NextActionListener listener) {
        if (FUtils.checkActivityFinished(activity)) {
            return;
        }
        AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.txt_title_using_gps),
                FUtils.getString(R.string.txt_message_using_gps),
                FUtils.getString(R.string.L_ACTION_CANCEL), FUtils.getString(R.string.TEXT_SETTING),
                null, (dialog, which) -> {
                    dialog.dismiss();
                    pendingListener = listener;
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_GPS);
                });
    }

    /**
     * Runs the waiting action when the permission it asked for was granted.
     */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (requestCode == REQUEST_CODE_GPS && granted) {
            runPendingListener();
        } else if (requestCode == REQUEST_CODE_GPS) {
            pendingListener = null;
        }
    }

    /**
     * Back from the location settings: runs the waiting action if location may now be used.
     */
    public static void onActivityResult(Context context, int requestCode) {
        if (requestCode == REQUEST_CODE_GPS && isGPSPremission(context)) {
            runPendingListener();
        }
    }

    private static void runPendingListener() {
        NextActionListener listener = pendingListener;
        pendingListener = null;
        if (listener != null) {
            listener.nextAction();
        }
    }
}
