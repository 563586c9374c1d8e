// Stand-in for LocationManager 2.x's LocationListener (only the 1.x library is served).
package com.yayandroid.locationmanager.listener;

import android.location.Location;
import android.os.Bundle;

/**
 * Hears how a location request goes: the step it is at (a ProcessType), the fix, or why it
 * failed (a FailType).
 */
public interface LocationListener {

    void onProcessTypeChanged(int processType);

    void onLocationChanged(Location location);

    void onLocationFailed(int type);

    void onPermissionGranted(boolean alreadyHadPermission);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);
}
