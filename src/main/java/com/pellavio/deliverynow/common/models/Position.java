package com.pellavio.deliverynow.common.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A latitude and longitude pair; verified tells whether the server confirmed the point.
 */
public class Position implements Serializable {

    private double lat;
    private double lng;
    private boolean verified;

    public Position() {
    }

    public Position(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Position(LatLng latLng) {
        if (latLng != null) {
            this.lat = latLng.latitude;
            this.lng = latLng.longitude;
        }
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    /**
     * "lat,lng", the form the server takes for a point.
     */
    public String getStrLatLng() {
        return lat + "," + lng;
    }

    /**
     * A point at 0,0 is what an unset position holds, so it does not count.
     */
    public boolean isValid() {
        return lat != 0 || lng != 0;
    }
}
