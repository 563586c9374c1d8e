package com.pellavio.deliverynow.common.location;

import android.location.Location;

/**
 * Told of a new location, or that detecting it failed.
 */
public interface GpsListener {
    void onLocationChanged(Location location);
    void onDetectLocationFail(String msg);
}
