// Stand-in for Google Maps' GoogleMap (the served play-services-maps 17 needs androidx): keeps the markers, shapes and camera that the code sets.
package com.google.android.gms.maps;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.ShapeHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The map model behind a MapView: no tiles are fetched; the view draws a plain background with
 * the shapes and markers on it. Camera moves run on the main thread and report to the camera
 * listeners as the real map does (move while it goes, idle and change when it stops). With
 * my-location on, fixes come from the platform LocationManager.
 */
public final class GoogleMap implements ShapeHost {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** @deprecated as in the library; the move, idle and canceled listeners replace it. */
    @Deprecated
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    /** @deprecated as in the library. */
    @Deprecated
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final int DEFAULT_ANIMATION_MS = 300;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int nextId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MercatorViewport.MIN_ZOOM, 0, 0);
    private final int[] padding = new int[4];
    private int mapType = MAP_TYPE_NORMAL;
    private Marker infoWindowMarker;
    private Bitmap infoWindowImage;

    private ValueAnimator cameraAnimator;
    private CancelableCallback cameraCallback;

    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener onCameraChangeListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    private boolean myLocationEnabled;
    private Location myLocation;
    private LocationListener platformListener;

    GoogleMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                GoogleMap.this.view.refreshControls();
            }
        });
    }

    // ---- shapes

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options, this);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + nextId++, options, this);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon("pg" + nextId++, options, this);
        polygons.add(polygon);
        view.invalidate();
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle("c" + nextId++, options, this);
        circles.add(circle);
        view.invalidate();
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        circles.clear();
        infoWindowMarker = null;
        infoWindowImage = null;
        view.invalidate();
    }

    List<Marker> getMarkers() {
        return markers;
    }

    List<Polyline> getPolylines() {
        return polylines;
    }

    List<Polygon> getPolygons() {
        return polygons;
    }

    List<Circle> getCircles() {
        return circles;
    }

    @Override
    public void onShapeChanged() {
        view.invalidate();
    }

    @Override
    public void onShapeRemoved(Object shape) {
        markers.remove(shape);
        polylines.remove(shape);
        polygons.remove(shape);
        circles.remove(shape);
        if (shape == infoWindowMarker) {
            infoWindowMarker = null;
            infoWindowImage = null;
        }
        view.invalidate();
    }

    /**
     * One info window at a time. It is drawn once, when shown, from the adapter's view (or the
     * title and snippet), like the library's, which renders it to an image.
     */
    @Override
    public void onInfoWindowShown(Marker marker, boolean shown) {
        if (shown) {
            Marker previous = infoWindowMarker;
            infoWindowMarker = null;
            if (previous != null && previous != marker) {
                previous.hideInfoWindow();
            }
            infoWindowMarker = marker;
            infoWindowImage = view.renderInfoWindow(marker, infoWindowAdapter);
        } else if (marker == infoWindowMarker) {
            infoWindowMarker = null;
            infoWindowImage = null;
        }
        view.invalidate();
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    Bitmap getInfoWindowImage() {
        return infoWindowImage;
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, viewport());
    }

    MercatorViewport viewport() {
        return view.viewport(padding);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        cancelCameraAnimation();
        camera = update.apply(camera, viewport());
        view.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchCameraMove();
                dispatchCameraIdle();
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, DEFAULT_ANIMATION_MS, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, DEFAULT_ANIMATION_MS, callback);
    }

    /**
     * Moves the camera over durationMs, reporting onCameraMove as it goes; a later camera move
     * cancels it (onCameraMoveCanceled and the callback's onCancel).
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cancelCameraAnimation();
        final CameraPosition from = camera;
        final CameraPosition to = update.apply(camera, viewport());
        final double fromX = MercatorViewport.worldX(from.target.longitude);
        final double fromY = MercatorViewport.worldY(from.target.latitude);
        double dx = MercatorViewport.worldX(to.target.longitude) - fromX;
        if (dx > 0.5) {
            dx -= 1;
        } else if (dx < -0.5) {
            dx += 1;
        }
        final double stepX = dx;
        final double stepY = MercatorViewport.worldY(to.target.latitude) - fromY;
        cameraCallback = callback;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMs));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                LatLng target = t >= 1f ? to.target
                        : MercatorViewport.fromWorld(((fromX + stepX * t) % 1 + 1) % 1, fromY + stepY * t);
                camera = new CameraPosition(target, from.zoom + (to.zoom - from.zoom) * t,
                        from.tilt + (to.tilt - from.tilt) * t, from.bearing + (to.bearing - from.bearing) * t);
                view.invalidate();
                dispatchCameraMove();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled || cameraAnimator != animator) {
                    return;
                }
                cameraAnimator = null;
                camera = to;
                CancelableCallback done = cameraCallback;
                cameraCallback = null;
                view.invalidate();
                dispatchCameraIdle();
                if (done != null) {
                    done.onFinish();
                }
            }
        });
        cameraAnimator = animator;
        animator.start();
    }

    private void cancelCameraAnimation() {
        if (cameraAnimator == null) {
            return;
        }
        ValueAnimator running = cameraAnimator;
        CancelableCallback callback = cameraCallback;
        cameraAnimator = null;
        cameraCallback = null;
        running.cancel();
        if (onCameraMoveCanceledListener != null) {
            onCameraMoveCanceledListener.onCameraMoveCanceled();
        }
        if (callback != null) {
            callback.onCancel();
        }
    }

    /** Moves the camera by a drag on the view; the view reports idle when the finger lifts. */
    void panBy(float dxPx, float dyPx) {
        cancelCameraAnimation();
        MercatorViewport viewport = viewport();
        LatLng target = viewport.fromScreen(camera, viewport.centerX() + dxPx, viewport.centerY() + dyPx);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.invalidate();
        dispatchCameraMove();
    }

    void dispatchCameraMove() {
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    void dispatchCameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(camera);
        }
    }

    // ---- settings and listeners

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    /** Kept for the caller; the app adds no draggable markers, so no drag is reported. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Deprecated
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        onCameraMoveCanceledListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    @Deprecated
    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void snapshot(SnapshotReadyCallback callback) {
        callback.onSnapshotReady(view.drawToBitmap());
    }

    // ---- my location

    /**
     * Turns the my-location layer on or off; on, it listens to the platform's location providers
     * (when the app holds a location permission) and follows each fix.
     */
    public void setMyLocationEnabled(boolean enabled) {
        Context context = view.getContext();
        if (enabled && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        if (enabled) {
            startLocationUpdates();
        } else {
            stopLocationUpdates();
        }
        view.refreshControls();
    }

    /** @deprecated as in the library; null until a fix is known. */
    @Deprecated
    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    private void startLocationUpdates() {
        if (platformListener != null) {
            return;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onMyLocationFix(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (myLocation == null || last.getTime() > myLocation.getTime())) {
                    myLocation = last;
                }
                manager.requestLocationUpdates(provider, 5000, 5, platformListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            platformListener = null;
        }
        if (myLocation != null) {
            final Location first = myLocation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onMyLocationFix(first);
                }
            });
        }
    }

    void stopLocationUpdates() {
        if (platformListener == null) {
            return;
        }
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(platformListener);
        }
        platformListener = null;
    }

    void resumeLocationUpdates() {
        if (myLocationEnabled) {
            startLocationUpdates();
        }
    }

    private void onMyLocationFix(Location location) {
        if (!myLocationEnabled) {
            return;
        }
        myLocation = location;
        view.invalidate();
        if (onMyLocationChangeListener != null) {
            onMyLocationChangeListener.onMyLocationChange(location);
        }
    }

    /** The view's my-location button: the listener may take the click, else the camera goes to the fix. */
    void onMyLocationButtonClicked() {
        if (onMyLocationButtonClickListener != null && onMyLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        if (myLocation != null) {
            animateCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
        }
    }

    boolean showsMyLocationButton() {
        return myLocationEnabled && uiSettings.isMyLocationButtonEnabled();
    }

    Location myLocationForDrawing() {
        return myLocationEnabled ? myLocation : null;
    }
}
