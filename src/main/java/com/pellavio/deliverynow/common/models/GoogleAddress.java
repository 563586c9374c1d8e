package com.pellavio.deliverynow.common.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * An address found for a text: its full text and where it lies.
 */
public class GoogleAddress implements Serializable {

    private String fullAddress;
    private double lat;
    private double lng;
    private boolean hasLatLng;

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.hasLatLng = true;
    }

    /**
     * Null when the address came without a point.
     */
    public LatLng getLatLng() {
        return hasLatLng ? new LatLng(lat, lng) : null;
    }
}
