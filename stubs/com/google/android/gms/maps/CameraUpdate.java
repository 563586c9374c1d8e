// Stand-in for Google Maps' CameraUpdate (the served play-services-maps 17 needs androidx): a camera move to apply.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Works out the new camera from the current one and the map's size.
 */
public final class CameraUpdate {

    interface Step {
        CameraPosition apply(CameraPosition current, MercatorViewport viewport);
    }

    private final Step step;

    CameraUpdate(Step step) {
        this.step = step;
    }

    CameraPosition apply(CameraPosition current, MercatorViewport viewport) {
        return step.apply(current, viewport);
    }
}
