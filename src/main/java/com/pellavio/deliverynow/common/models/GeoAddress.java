package com.pellavio.deliverynow.common.models;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * An address found for a point: its one-line text and where it lies.
 */
public class GeoAddress implements Serializable {

    public String formattedAddress;
    public Geometry geometry;

    public static class Geometry implements Serializable {
        public GeoLocation location;
    }

    public static class GeoLocation implements Serializable {
        public double lat;
        public double lng;

        public GeoLocation(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }
    }
}
