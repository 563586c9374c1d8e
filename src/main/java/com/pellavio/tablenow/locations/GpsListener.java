package com.pellavio.tablenow.locations;

import android.location.Location;

/**
 * Result of one location lookup of the booking screens.
 */
public interface GpsListener {

    void onLocationChanged(Location location);

    /**
     * No fix came before the lookup timed out or failed.
     */
    void onDetectLocationFail();
}
