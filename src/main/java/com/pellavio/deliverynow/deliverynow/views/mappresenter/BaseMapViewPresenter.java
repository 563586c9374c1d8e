/*
 * Shows a Google map inside a presenter view and gives the loaded GoogleMap to subclasses through
 * onInitMapFinish once the asynchronous load is done. The host must forward its lifecycle to the
 * MapView through the mapViewOn methods, and resume, pause and destroy forward too. Start and end
 * points are used to frame the camera in bounds and to request a route in findDestination. Route
 * results come back through this object's RoutingListener callbacks, of which only the failure,
 * start and cancel hooks are given here, all empty.
 */
package com.pellavio.deliverynow.deliverynow.views.mappresenter;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public abstract class BaseMapViewPresenter extends BaseViewPresenter implements RoutingListener {
    protected MapView mapView;
    protected GoogleMap map;
    protected Handler handler;
    public static final float MAP_ZOOM = 15F;
    protected LatLng start;
    protected LatLng end;
    protected Polyline polyline;
    /**
     * Padding in pixels kept around both points when bounds frames a start and an end together; it
     * defaults to 100 and setBoundPadding changes it.
     */
    private int boundPadding = 100;

    public BaseMapViewPresenter(@NonNull FragmentActivity context) {
        super(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_map_view;
    }

    @Override
    protected void initUI(View rootView) {
        // mapView stays null until this runs, which is why every lifecycle forwarder checks it for
        // null first.
        mapView = (MapView) findViewById(R.id.map_order_incoming);
        handler = new Handler();
        setBackgroundColor(FUtils.getColor(R.color.white));
        // Map loading starts as soon as the view exists, but map stays null until the callback
        // fires, so zoomToPosition and bounds do nothing before then.
        initData();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {
        mapView.getMapAsync(googleMap -> {
            // map is stored before the subclass hook runs, so code in onInitMapFinish can already
            // use the camera and marker helpers.
            map = googleMap;
            onInitMapFinish(googleMap);
        });
    }

    @Override
    public void resume() {
        super.resume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void pause() {
        super.pause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    /**
     * Runs once the map is ready, so subclasses should add markers and frame the camera here
     * rather than earlier.
     */
    protected abstract void onInitMapFinish(GoogleMap map);

    @Override
    public void onRoutingFailure(RouteException e) {

    }

    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onRoutingCancelled() {

    }

    /**
     * Forwards the host's lifecycle to the map view.
     */
    public void mapViewOnCreate(Bundle savedInstanceState) {
        // A MapView displays nothing until onCreate has been forwarded, so the host must call this
        // after initUI has found the view.
        if (mapView != null)
            mapView.onCreate(savedInstanceState);
    }

    public void mapViewOnResume() {
        if (mapView != null)
            mapView.onResume();
    }

    public void mapViewOnPause() {
        if (mapView != null)
            mapView.onPause();
    }

    public void mapViewOnDestroy() {
        if (mapView != null)
            mapView.onDestroy();
    }

    public void mapViewOnLowMemory() {
        if (mapView != null)
            mapView.onLowMemory();
    }

    public void setStart(LatLng start) {
        this.start = start;
    }

    public void setEnd(LatLng end) {
        this.end = end;
    }

    public void setBoundPadding(int boundPadding) {
        this.boundPadding = boundPadding;
    }

    public boolean isRoutingSuccess(){
        // polyline is never assigned in this class, so this stays false unless a subclass stores a
        // route line.
        return polyline != null;
    }

    protected void zoomToPosition(LatLng latLng, float zoom) {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    protected void bounds(LatLng start, LatLng end) {
        // With both points the camera fits a box around them, with one it centres on that point at
        // zoom 15, and with neither it does not move.
        if (start != null && end != null) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            builder.include(start).include(end);
            bounds(builder.build(), boundPadding);
        } else if (start != null) {
            zoomToPosition(start, MAP_ZOOM);
        } else if (end != null) {
            zoomToPosition(end, MAP_ZOOM);
        }
    }

    protected void bounds(LatLngBounds bounds, int boundPadding) {
        if (map != null) {
            try {
                // newLatLngBounds can throw if the map has not been laid out yet; the exception is
                // printed and the camera is left where it was.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, boundPadding));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void findDestination(LatLng start, LatLng end) {
        if (start != null && end != null) {
            // The first configured key is used, and if the global list is empty the request is
            // built with a null key.
            String mapKey = null;
            List<String> keys = DNGlobalData.getInstance().getMapKeyList();
            if (!ValidUtil.isListEmpty(keys)) {
                mapKey = keys.get(0);
            }
            Routing.Builder builder = new Routing.Builder()
                    .travelMode(DNGlobalData.getInstance().getRoutingMode())
                    .withListener(this)
                    .waypoints(start, end)
                    .key(mapKey);
            AbstractRouting.AvoidKind[] avoidConstants = DNGlobalData.getInstance().getRoutingAvoid();
            // Avoid options are added only when the global array has entries, otherwise the
            // builder keeps its defaults.
            if(!ValidUtil.isArrayEmpty(avoidConstants)){
                builder.avoid(avoidConstants);
            }
            // The request is passed this object as its listener, so its outcome arrives through
            // the RoutingListener callbacks.
            builder.build().execute();
        }
    }

    protected Marker addMarker(LatLng latLng, int drawableId) {
        // A null position returns null without touching the map; any other position needs map to
        // be loaded already, since it is used with no check.
        if (latLng == null) {
            return null;
        } else {
            return map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(drawableId)));
        }
    }
}
