// Part of the Google Maps stand-in: what a marker or shape tells the map that holds it.
package com.google.android.gms.maps.model;

/**
 * Implemented by the stand-in GoogleMap; markers and shapes call it when they change or go away.
 */
public interface ShapeHost {

    void onShapeChanged();

    void onShapeRemoved(Object shape);

    void onInfoWindowShown(Marker marker, boolean shown);
}
