// Part of the Google Maps stand-in: Web Mercator arithmetic between map points and view pixels.
package com.google.android.gms.maps;

import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A view of the given size (in pixels, less padding) centred on the camera target. At zoom z the
 * whole world is 256 * 2^z density-independent pixels wide.
 */
final class MercatorViewport {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    final int width;
    final int height;
    final int paddingLeft;
    final int paddingTop;
    final int paddingRight;
    final int paddingBottom;
    final float density;

    MercatorViewport(int width, int height, int[] padding, float density) {
        this.width = width;
        this.height = height;
        paddingLeft = padding[0];
        paddingTop = padding[1];
        paddingRight = padding[2];
        paddingBottom = padding[3];
        this.density = density;
    }

    /** Position on the world square of side 1: x eastwards from 180W, y southwards from the top. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        double lng = x * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    double worldSizePx(float zoom) {
        return 256 * density * Math.pow(2, zoom);
    }

    float centerX() {
        return paddingLeft + (width - paddingLeft - paddingRight) / 2f;
    }

    float centerY() {
        return paddingTop + (height - paddingTop - paddingBottom) / 2f;
    }

    PointF toScreen(CameraPosition camera, LatLng point) {
        double size = worldSizePx(camera.zoom);
        double dx = worldX(point.longitude) - worldX(camera.target.longitude);
        // the shorter way round the world
        if (dx > 0.5) {
            dx -= 1;
        } else if (dx < -0.5) {
            dx += 1;
        }
        double dy = worldY(point.latitude) - worldY(camera.target.latitude);
        return new PointF((float) (centerX() + dx * size), (float) (centerY() + dy * size));
    }

    LatLng fromScreen(CameraPosition camera, float x, float y) {
        double size = worldSizePx(camera.zoom);
        double wx = worldX(camera.target.longitude) + (x - centerX()) / size;
        double wy = worldY(camera.target.latitude) + (y - centerY()) / size;
        wy = Math.max(0, Math.min(1, wy));
        return fromWorld(wx, wy);
    }

    /** Metres per pixel at the given latitude and zoom. */
    double metersPerPixel(double latitude, float zoom) {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / worldSizePx(zoom);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
