// Stand-in for Google Maps' Polyline (the served play-services-maps 17 needs androidx): a line that the map keeps.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final String id;
    private final ShapeHost host;
    private List<LatLng> points;
    private int color;
    private float width;
    private boolean visible = true;

    public Polyline(String id, PolylineOptions options, ShapeHost host) {
        this.id = id;
        this.host = host;
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
        width = options.getWidth();
    }

    public String getId() {
        return id;
    }

    /** A copy: changing it changes nothing until it is handed back through setPoints. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        host.onShapeChanged();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        host.onShapeChanged();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        host.onShapeChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.onShapeChanged();
    }

    public void remove() {
        host.onShapeRemoved(this);
    }
}
