// Stand-in for Google Maps' Projection (the served play-services-maps 17 needs androidx): screen pixels to map points and back.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Fixed at the camera and map size of the moment it was taken.
 */
public final class Projection {

    private final CameraPosition camera;
    private final MercatorViewport viewport;

    Projection(CameraPosition camera, MercatorViewport viewport) {
        this.camera = camera;
        this.viewport = viewport;
    }

    public Point toScreenLocation(LatLng location) {
        PointF p = viewport.toScreen(camera, location);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreenLocation(Point point) {
        return viewport.fromScreen(camera, point.x, point.y);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = viewport.fromScreen(camera, 0, 0);
        LatLng farRight = viewport.fromScreen(camera, viewport.width, 0);
        LatLng nearLeft = viewport.fromScreen(camera, 0, viewport.height);
        LatLng nearRight = viewport.fromScreen(camera, viewport.width, viewport.height);
        LatLngBounds bounds = LatLngBounds.builder().include(farLeft).include(farRight)
                .include(nearLeft).include(nearRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
