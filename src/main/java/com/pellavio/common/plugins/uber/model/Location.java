package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latLng;
    private String bearing;

    public double getLatLng() {
        return latLng;
    }

    public String getBearing() {
        return bearing;
    }
}
