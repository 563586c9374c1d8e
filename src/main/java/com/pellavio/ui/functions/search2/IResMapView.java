package com.pellavio.ui.functions.search2;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * A screen with a map of places: the map tells it where the user looks and when to show the
 * guide at the centre.
 */
public interface IResMapView extends MapPresenter.IMapView {

    void onLocateInRadius(LatLng target);

    void onFullMap();

    void showGuider();

    void hideGuider(Point center);
}
