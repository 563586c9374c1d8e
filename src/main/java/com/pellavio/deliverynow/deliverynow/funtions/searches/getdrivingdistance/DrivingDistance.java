package com.pellavio.deliverynow.deliverynow.funtions.searches.getdrivingdistance;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

/**
 * One driving distance to look up: between which points, at which url, the distance found (0
 * until then) and the view that shows it.
 */
public class DrivingDistance {
    public String id;
    public LatLng origin;
    public LatLng destination;
    public String url;
    public float distance;
    public TextView txtDistance;

    public DrivingDistance(String id, LatLng origin, LatLng destination, String url) {
        this.id = id;
        this.origin = origin;
        this.destination = destination;
        this.url = url;
    }
}
