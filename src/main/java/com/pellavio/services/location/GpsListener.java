/*
 * Callback through which GpsTracker delivers one location, or null when none arrived.
 */
package com.pellavio.services.location;

import android.location.Location;

public interface GpsListener {
    void onLocationChanged(Location location);
}
