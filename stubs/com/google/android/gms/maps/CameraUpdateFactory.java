// Stand-in for Google Maps' CameraUpdateFactory (the served play-services-maps 17 needs androidx).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition current, MercatorViewport viewport) {
                return new CameraPosition(position.target, MercatorViewport.clampZoom(position.zoom),
                        position.tilt, position.bearing);
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition current, MercatorViewport viewport) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition current, MercatorViewport viewport) {
                return new CameraPosition(target, MercatorViewport.clampZoom(zoom), current.tilt, current.bearing);
            }
        });
    }

    /**
     * The greatest zoom at which the bounds, with padding pixels on each side, fit the map.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition current, MercatorViewport viewport) {
                return fit(bounds, viewport.width - viewport.paddingLeft - viewport.paddingRight,
                        viewport.height - viewport.paddingTop - viewport.paddingBottom, padding, viewport, current);
            }
        });
    }

    /**
     * As newLatLngBounds(bounds, padding), for a map of the given size in pixels.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate(new CameraUpdate.Step() {
            @Override
            public CameraPosition apply(CameraPosition current, MercatorViewport viewport) {
                return fit(bounds, width, height, padding, viewport, current);
            }
        });
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding,
                                      MercatorViewport viewport, CameraPosition current) {
        double west = MercatorViewport.worldX(bounds.southwest.longitude);
        double east = MercatorViewport.worldX(bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = MercatorViewport.worldY(bounds.northeast.latitude);
        double south = MercatorViewport.worldY(bounds.southwest.latitude);
        LatLng center = MercatorViewport.fromWorld(((west + east) / 2) % 1, (north + south) / 2);
        double availableW = Math.max(1, width - 2 * padding);
        double availableH = Math.max(1, height - 2 * padding);
        double spanW = Math.max(east - west, 1e-9);
        double spanH = Math.max(south - north, 1e-9);
        double worldPx = Math.min(availableW / spanW, availableH / spanH);
        float zoom = (float) (Math.log(worldPx / (256 * viewport.density)) / Math.log(2));
        return new CameraPosition(center, MercatorViewport.clampZoom(zoom), current.tilt, current.bearing);
    }
}
