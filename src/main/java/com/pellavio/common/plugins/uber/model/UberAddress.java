package com.pellavio.common.plugins.uber.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * An address found by search, with its point on the map.
 */
public class UberAddress {
    private String fullAddress;
    private LatLng latLng;

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
