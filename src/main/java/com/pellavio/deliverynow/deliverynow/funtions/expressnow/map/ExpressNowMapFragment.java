/*
 * Keeps a start point and an end point on the map, together with the route between them. Setting
 * or swapping a point removes the affected markers and the old polyline and re-adds markers, then
 * boundAndRouting either fits the camera and starts an asynchronous route request or zooms to the
 * one known point. Routing callbacks arrive on this fragment: they toggle the presenter's progress
 * bar, draw the first returned route and pass it on to OnExpressMapListener. The fee badge is
 * placed at the route's middle point and is removed when a route request starts or a marker
 * changes.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.map;

import android.support.annotation.NonNull;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.base.BaseFragment;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.common.base.CustomSupportMapFragment;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment hiển thị MAP
 */
public class ExpressNowMapFragment extends BaseFragment<ExpressMapPresenter> implements RoutingListener {


    private Marker markerStart;
    private Marker markerEnd;
    private Marker markerInfoFee;

    private LatLng latLngStart;
    private LatLng latLngEnd;

    private Polyline polyline;
    /**
     * Last route drawn; getCenterPolyline reads it to place the fee badge.
     */
    private Route route;

    private OnExpressMapListener onExpressMapListener;
    private CustomSupportMapFragment.OnTouchListener onTouchListener;

    @Override
    @NonNull
    public ExpressMapPresenter createViewPresenter() {
        return new ExpressMapPresenter(getActivity());
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        getViewPresenter().showProgressBar(false);
    }

    @Override
    public void onRoutingStart() {
        getViewPresenter().showProgressBar(true);
        // A new route makes the old fee badge position stale.
        removeMarkerInfoFee();
    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> routes, int i) {
        if (routes != null && routes.size() > 0) {
            // Only the first route is used, and the old polyline is removed first so just one line
            // shows; the camera then fits the route with padding 100.
            route = routes.get(0);
            removePolyline();
            polyline = getViewPresenter().showPolyline(route);
            getViewPresenter().bounds(route.getLatLgnBounds());

            if (onExpressMapListener != null) {
                onExpressMapListener.onRoutingSuccess(route);
            }
        }

        // Hidden on every outcome, including a null or empty route list.
        getViewPresenter().showProgressBar(false);
    }

    @Override
    public void onRoutingCancelled() {
        getViewPresenter().showProgressBar(false);
    }

    public void setOnTouchListener(CustomSupportMapFragment.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        // Requires the presenter's view to be initialised, since the presenter hands the listener
        // to its map fragment at once.
        getViewPresenter().setOnTouchListener(onTouchListener);
    }

    public void setOnExpressMapListener(OnExpressMapListener onExpressMapListener) {
        this.onExpressMapListener = onExpressMapListener;
        getViewPresenter().setOnExpressMapListener(onExpressMapListener);
    }

    public void setPaddingMap(int left, int top, int right, int bottom) {
        getViewPresenter().setPaddingMap(left, top, right, bottom);
    }

    public void addMarkerStartAndBound(LatLng latLngStart) {
        addMarkerStart(latLngStart);
    }

    public void switchAddress() {
        // Each point keeps its role's icon after the swap, so the start icon follows the new
        // start; either point may be null.
        LatLng temp = latLngStart;
        latLngStart = latLngEnd;
        latLngEnd = temp;

        removeMarkerStart();
        removeMarkerEnd();
        removePolyline();

        if (latLngStart != null) {
            markerStart = addMarker(latLngStart, R.drawable.dn_marker_express_now_start);
        }

        if (latLngEnd != null) {
            markerEnd = addMarker(latLngEnd, R.drawable.dn_marker_express_now_end);
        }

        boundAndRouting();
    }

    public void addMarkerStart(LatLng latLngStart) {
        removeMarkerStart();
        removePolyline();
        this.latLngStart = latLngStart;
        if (latLngStart != null) {
            markerStart = addMarker(latLngStart, R.drawable.dn_marker_express_now_start);
        }
        boundAndRouting();
    }

    public void addMarkerEnd(LatLng latLngEnd) {
        removeMarkerEnd();
        removePolyline();
        this.latLngEnd = latLngEnd;
        if (latLngEnd != null) {
            markerEnd = addMarker(latLngEnd, R.drawable.dn_marker_express_now_end);
        }
        boundAndRouting();
    }

    /**
     * Example: only a start gives a zoom to it at level 15; both points give a route request plus
     * a camera fit to both; neither does nothing.
     */
    public void boundAndRouting() {
        if (latLngStart != null && latLngEnd != null) {
            routing(latLngStart, latLngEnd);
            getViewPresenter().bounds(latLngStart, latLngEnd);

        } else if (latLngStart != null) {
            getViewPresenter().zoomToPosition(latLngStart);

        } else if (latLngEnd != null) {
            getViewPresenter().zoomToPosition(latLngEnd);
        }
    }

    public void routing(LatLng latLngStart, LatLng latLngEnd) {
        // Returns early only when both points are null; boundAndRouting always passes two non-null
        // points.
        if (latLngStart == null && latLngEnd == null) {
            return;
        }
        Routing.Builder builder = new Routing.Builder()
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(this)
                .waypoints(latLngStart, latLngEnd);
        AbstractRouting.AvoidKind[] avoidKinds = DNGlobalData.getInstance().getRoutingAvoid();
        // Avoid options are added only when the array is non-empty.
        if (!ValidUtil.isArrayEmpty(avoidKinds)) {
            builder.avoid(avoidKinds);
        }
        Routing routing = builder.build();
        // Results come back through the RoutingListener methods above.
        routing.execute();
    }

    public void showMarkerInfoFee(ExpressNowFee result) {
        removeMarkerInfoFee();
        markerInfoFee = getViewPresenter().showMarkerInfoFee(result, getCenterPolyline());
    }

    private void removeMarkerStart() {
        if (markerStart != null) {
            markerStart.remove();
            markerStart = null;
        }
        // The fee badge goes too, because its position came from the route between the old points.
        removeMarkerInfoFee();
    }

    private void removeMarkerEnd() {
        if (markerEnd != null) {
            markerEnd.remove();
        }
        markerEnd = null;
        removeMarkerInfoFee();
    }

    private void removeMarkerInfoFee() {
        if (markerInfoFee != null) {
            markerInfoFee.remove();
        }
    }

    private void removePolyline() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    private Marker addMarker(LatLng position, int resId) {
        return getViewPresenter().addMarker(position, resId);
    }

    /**
     * Middle point of the route: for 7 points, index 7/2 = 3; for 1 or 2 points, index 0. An empty
     * point list throws; with no route it returns null and the presenter then adds no badge.
     */
    private LatLng getCenterPolyline() {
        if (route != null) {
            List<LatLng> points = route.getPoints();
            int size = points.size();
            return points.get(size > 2 ? size / 2 : 0);
        }
        return null;
    }
}
