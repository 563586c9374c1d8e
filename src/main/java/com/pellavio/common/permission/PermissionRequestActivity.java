package com.pellavio.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * A screen without views that asks for a set of permissions and returns at once: RESULT_OK with
 * the boolean extra "status", true when every permission is granted. The caller receives it under
 * its own request code.
 */
public class PermissionRequestActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_STATUS = "status";
    private static final int REQUEST_PERMISSIONS = 1;

    public static void checkPermissionLocation(Activity activity, int requestCode) {
        start(activity, requestCode, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void checkPermissionStorage(Activity activity, int requestCode) {
        start(activity, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void checkPermissionCameraAndStorage(Activity activity, int requestCode) {
        start(activity, requestCode, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void start(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionRequestActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0 || isGranted(permissions)) {
            finishWithStatus(true);
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWithStatus(granted);
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void finishWithStatus(boolean granted) {
        Intent data = new Intent();
        data.putExtra(EXTRA_STATUS, granted);
        setResult(RESULT_OK, data);
        finish();
    }
}
