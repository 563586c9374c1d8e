package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import android.os.Bundle;

import com.directions.route.Route;
import com.directions.route.RouteException;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.ui.fragments.BaseMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A map fragment that marks an express-now order's start and end points and asks for a route
 * between them. Points come from routing() calls, or from the EXTRA_START and EXTRA_END arguments
 * when the map finishes loading and none were set yet. With both points it adds two markers, fits
 * the camera to them and requests a route; with one point it marks that point and zooms to it. A
 * failed route falls back to markers and bounds only. A successful route sets a flag that callers
 * can read. The loading indicator, location detection and my-location layer are all turned off.
 */
public class MapExpressStatus extends BaseMapFragment {
    private LatLng start;
    private LatLng end;
    private boolean isRoutingSuccess;
    public MapExpressStatus() {
    }
    public static MapExpressStatus newInstance() {
        Bundle args = new Bundle();
        MapExpressStatus fragment = new MapExpressStatus();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected boolean autoDetectLocation() {
        return false;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {
        //do nothing
    }

    @Override
    protected void onLoadMapFinish() {
        // Arguments are read only when routing() has not already supplied points. With the empty
        // Bundle from newInstance, both lookups return null and nothing is drawn.
        if(start == null && end == null){
            if(getArguments() != null){
                start = getArguments().getParcelable(Constants.EXTRA_START);
                end = getArguments().getParcelable(Constants.EXTRA_END);
            }
        }
        // Three cases: both points get markers, bounds and a route request, while a lone start or
        // a lone end gets one marker and a zoom. If neither point is set, the map is left as is.
        if(start != null && end != null){
            addMarker(start, R.drawable.dn_marker_express_now_start);
            addMarker(end, R.drawable.dn_marker_express_now_end);
            bounds(start, end);
            findDestination(start, end);
        }else if(start != null){
            addMarker(start, R.drawable.dn_marker_express_now_start);
            zoomToPosition(start);
        }else if(end != null){
            addMarker(end, R.drawable.dn_marker_express_now_end);
            zoomToPosition(end);
        }
    }

    @Override
    protected boolean getMyLocationEnabled() {
        return false;
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        // No route is drawn on failure; the same markers and camera moves as the load path are
        // applied instead, without findDestination.
        hiddenLoading();
        if(start != null && end != null){
            addMarker(start, R.drawable.dn_marker_express_now_start);
            addMarker(end, R.drawable.dn_marker_express_now_end);
            bounds(start, end);

        }else if(start != null){
            addMarker(start, R.drawable.dn_marker_express_now_start);
            zoomToPosition(start);
        }else if(end != null){
            addMarker(end, R.drawable.dn_marker_express_now_end);
            zoomToPosition(end);
        }
    }

    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
        // The base class handles the route result first; the start and end markers are then added
        // again on top of it.
        super.onRoutingSuccess(route, shortestRouteIndex);
        if(start != null){
            addMarker(start, R.drawable.dn_marker_express_now_start);
        }
        if(end != null){
            addMarker(end, R.drawable.dn_marker_express_now_end);
        }
        hiddenLoading();
        // Once set, this flag is never cleared in this class, even if routing() is called again.
        isRoutingSuccess = true;
    }

    @Override
    public void onRoutingCancelled() {
        hiddenLoading();
    }
    @Override
    protected int getBoundPadding() {
        // Returned to the base class as the padding used when fitting both points with bounds().
        return 150;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * The points are stored first, so if the map is not ready yet (mMap is null), onLoadMapFinish
     * will draw them later. Once the map exists, they are drawn immediately using the same three
     * cases.
     */
    public void routing(LatLng start, LatLng end){
        this.start = start;
        this.end = end;
        if(mMap != null){
            if(start != null && end != null){
                addMarker(start, R.drawable.dn_marker_express_now_start);
                addMarker(end, R.drawable.dn_marker_express_now_end);
                bounds(start, end);
                findDestination(start, end);
            }else if(start != null){
                addMarker(start, R.drawable.dn_marker_express_now_start);
                zoomToPosition(start);
            }else if(end != null){
                addMarker(end, R.drawable.dn_marker_express_now_end);
                zoomToPosition(end);
            }
        }
    }

    public boolean isRoutingSuccess() {
        return isRoutingSuccess;
    }
}
