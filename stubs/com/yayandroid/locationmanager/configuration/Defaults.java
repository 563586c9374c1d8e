// Stand-in for LocationManager 2.x's Defaults (only the 1.x library is served).
package com.yayandroid.locationmanager.configuration;

import com.google.android.gms.location.LocationRequest;

public final class Defaults {

    private static final long INTERVAL_MS = 5 * 60 * 1000;
    private static final long FASTEST_INTERVAL_MS = 60 * 1000;

    private Defaults() {
    }

    /** Balanced accuracy, a fix every five minutes and at most one a minute. */
    public static LocationRequest createDefaultLocationRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(INTERVAL_MS)
                .setFastestInterval(FASTEST_INTERVAL_MS);
    }
}
