// Stand-in for the Google-Directions-Android library's Route (not served by a registry): one found route,
// as AbstractRouting finds it (straight segments through the waypoints).
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A route's name ("start to end"), path, length in metres, duration in seconds and end address;
 * its bounds and polyline are worked out from the path.
 */
public class Route {

    private final String name;
    private final List<LatLng> points;
    private final int distanceValue;
    private final int durationValue;
    private final String endAddressText;

    public Route(String name, List<LatLng> points, int distanceValue, int durationValue, String endAddressText) {
        this.name = name;
        this.points = new ArrayList<>(points);
        this.distanceValue = distanceValue;
        this.durationValue = durationValue;
        this.endAddressText = endAddressText;
    }

    public String getName() {
        return name;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistanceValue() {
        return distanceValue;
    }

    public int getDurationValue() {
        return durationValue;
    }

    public String getEndAddressText() {
        return endAddressText;
    }

    public LatLngBounds getLatLgnBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        return builder.build();
    }

    public PolylineOptions getPolyOptions() {
        return new PolylineOptions().addAll(points);
    }
}
