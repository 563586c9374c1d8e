package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class UberAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fullAddress;
    private double latLng;

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public double getLatLng() {
        return latLng;
    }
}
