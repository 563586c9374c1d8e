// Stand-in for Google Maps' Polygon (the served play-services-maps 17 needs androidx): an area that the map keeps.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final String id;
    private final ShapeHost host;
    private final List<LatLng> points;
    private final List<List<LatLng>> holes = new ArrayList<>();
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public Polygon(String id, PolygonOptions options, ShapeHost host) {
        this.id = id;
        this.host = host;
        points = new ArrayList<>(options.getPoints());
        for (List<LatLng> hole : options.getHoles()) {
            holes.add(new ArrayList<>(hole));
        }
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public List<List<LatLng>> getHoles() {
        return holes;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        host.onShapeRemoved(this);
    }
}
