package com.pellavio.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.pellavio.id.activity.R;

/**
 * Checks and requests the runtime permissions that the screens need. The request codes are the
 * ones the base activities look for in onRequestPermissionsResult: 219 location, 217 storage,
 * 218 camera.
 */
public class PermissionUtils {
    public static final int REQUEST_GPS_PERMISSION = 219;
    public static final int REQUEST_READ_WRITE_PERMISSION = 217;
    public static final int REQUEST_CAMERA_PERMISSION = 218;

    private static final String PREFS = "permission_utils";
    private static final String KEY_GPS_ASKED = "gps_asked";

    private static final String[] GPS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] READ_WRITE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * What to do when the user does not give what was asked for.
     */
    public interface NextActionListener {
        void nextAction();
    }

    protected static boolean hasAll(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGPSPremission(Context context) {
        return hasAll(context, GPS);
    }

    public static boolean isReadWritePremission(Context context) {
        return hasAll(context, READ_WRITE);
    }

    public static boolean isReadWritePremission(Fragment fragment) {
        return isReadWritePremission(fragment.getContext());
    }

    public static boolean isCameraPremission(Context context) {
        return hasAll(context, CAMERA);
    }

    public static boolean isCameraPremission(Fragment fragment) {
        return isCameraPremission(fragment.getContext());
    }

    public static void marshmallowGPSPremissionCheck(Activity activity) {
        marshmallowGPSPremissionCheck(activity, null);
    }

    /**
     * Asks for the location permission. When the user turned it down before, a note on why it is
     * needed comes first, and turning that down runs listener.
     */
    public static void marshmallowGPSPremissionCheck(final Activity activity, final NextActionListener listener) {
        if (isGPSPremission(activity)) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.txt_title_using_gps)
                    .setMessage(R.string.txt_message_using_gps)
                    .setPositiveButton(R.string.L_ACTION_CONTINUE, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, GPS, REQUEST_GPS_PERMISSION))
                    .setNegativeButton(R.string.L_ACTION_CANCEL, (dialog, which) -> {
                        if (listener != null) {
                            listener.nextAction();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, GPS, REQUEST_GPS_PERMISSION);
        }
    }

    /**
     * Asks for the location permission once in the life of the app installation.
     */
    public static void marshmallowGPSPremissionCheckOne(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!isGPSPremission(activity) && !prefs.getBoolean(KEY_GPS_ASKED, false)) {
            prefs.edit().putBoolean(KEY_GPS_ASKED, true).apply();
            ActivityCompat.requestPermissions(activity, GPS, REQUEST_GPS_PERMISSION);
        }
    }

    public static void marshmallowReadWritePremissionCheck(Activity activity) {
        if (!isReadWritePremission(activity)) {
            ActivityCompat.requestPermissions(activity, READ_WRITE, REQUEST_READ_WRITE_PERMISSION);
        }
    }

    public static void marshmallowReadWritePremissionCheck(Fragment fragment) {
        if (!isReadWritePremission(fragment)) {
            fragment.requestPermissions(READ_WRITE, REQUEST_READ_WRITE_PERMISSION);
        }
    }

    public static void marshmallowCameraPremissionCheck(Activity activity) {
        if (!isCameraPremission(activity)) {
            ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA_PERMISSION);
        }
    }

    public static void marshmallowCameraPremissionCheck(Fragment fragment) {
        if (!isCameraPremission(fragment)) {
            fragment.requestPermissions(CAMERA, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Asks the user to turn on location in the system settings; turning that down runs listener,
     * when one is given.
     */
    public static void showPopupRequireTurnOnGPS(final Activity activity, final NextActionListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.txt_title_using_gps)
                .setMessage(R.string.txt_message_using_gps)
                .setPositiveButton(R.string.L_ACTION_CONTINUE, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.L_ACTION_CANCEL, (dialog, which) -> {
                    if (listener != null) {
                        listener.nextAction();
                    }
                })
                .show();
    }
}
