package com.pellavio.host;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pellavio.vn.activity.CustomApplication;

import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's own Application as Android runs it once installed: the install-time permissions that
 * the manifest asks for are granted before it starts, as a device grants them at install; the
 * runtime (dangerous) ones stay for the app to request; after the app's restart, the data that it had is back
 * (AppStart.restoreData). Named in robolectric.properties.
 */
public class InstalledApplication extends CustomApplication {

    /** The manifest's permissions that Android grants only when the user allows them. */
    private static final Set<String> RUNTIME_PERMISSIONS = new HashSet<>(Arrays.asList(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE));

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String permission : info.requestedPermissions) {
                if (!RUNTIME_PERMISSIONS.contains(permission)) {
                    Shadows.shadowOf(this).grantPermissions(permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        AppStart.restoreData(this);
        super.onCreate();
    }
}
