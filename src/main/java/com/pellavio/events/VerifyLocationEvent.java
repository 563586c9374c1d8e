package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;

/**
 * Result of verifying a place's location on the map: whether it was verified, and the verified
 * coordinates.
 */
public class VerifyLocationEvent extends FoodyEvent<Boolean> {

    private double lat;
    private double lng;

    public VerifyLocationEvent(Boolean verified, double lat, double lng) {
        super(verified);
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
