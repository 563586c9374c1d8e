// Stand-in for LocationManager 2.x's SimpleLocationListener (only the 1.x library is served).
package com.yayandroid.locationmanager.base;

import android.os.Bundle;

import com.yayandroid.locationmanager.listener.LocationListener;

/**
 * A LocationListener that needs only the step, fix and failure callbacks.
 */
public abstract class SimpleLocationListener implements LocationListener {

    @Override
    public void onPermissionGranted(boolean alreadyHadPermission) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
