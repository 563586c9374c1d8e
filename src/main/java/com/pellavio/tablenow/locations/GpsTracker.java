package com.pellavio.tablenow.locations;

import android.content.Context;
import android.location.Location;

/**
 * Location lookup of the booking screens. The app-wide tracker does the work; its empty result
 * (time-out or failure) is reported here as onDetectLocationFail.
 */
public class GpsTracker {

    private final com.pellavio.services.location.GpsTracker tracker;

    public GpsTracker(Context context) {
        tracker = new com.pellavio.services.location.GpsTracker(context);
    }

    /**
     * One lookup, given up after the app-wide time-out.
     */
    public void startDetectLocation(GpsListener listener) {
        tracker.startDetectLocation(location -> deliver(listener, location));
    }

    /**
     * One lookup without a time-out of its own.
     */
    public void detectLocation(GpsListener listener) {
        tracker.detectLocation(location -> deliver(listener, location));
    }

    private static void deliver(GpsListener listener, Location location) {
        if (listener == null) {
            return;
        }
        if (location != null) {
            listener.onLocationChanged(location);
        } else {
            listener.onDetectLocationFail();
        }
    }
}
