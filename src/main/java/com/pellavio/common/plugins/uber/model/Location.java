package com.pellavio.common.plugins.uber.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A point of a ride (pickup, destination or the driver's place) and the heading of the car.
 */
public class Location implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    @SerializedName("bearing")
    private int mBearing;

    public LatLng getLatLng() {
        return new LatLng(mLatitude, mLongitude);
    }

    public int getBearing() {
        return mBearing;
    }
}
