// Part of the LocationManager 2.x stand-in: checks the location permission.
package com.yayandroid.locationmanager.configuration;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionProvider {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Context context;

    PermissionProvider(Context context) {
        this.context = context;
    }

    /** True when the app holds fine or coarse location. */
    public boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public String[] getRequiredPermissions() {
        return PERMISSIONS.clone();
    }
}
