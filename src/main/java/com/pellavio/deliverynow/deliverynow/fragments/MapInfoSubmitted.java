/*
 * Shows a start point with the restaurant photo and an end point with the user's photo, and
 * requests a route when both are known. Points come from routing() or, on map load, from the
 * arguments if routing() set neither. Every case draws markers for whichever points exist and
 * either fits both in view or zooms to the single one. Routing callbacks redraw the markers, clear
 * the loading indicator and set a flag callers can read.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.os.Bundle;

import com.directions.route.Route;
import com.directions.route.RouteException;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.ui.fragments.BaseMapFragment;
import com.pellavio.login.UserManager;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class MapInfoSubmitted extends BaseMapFragment {

    private LatLng start;
    private LatLng end;
    private Photo photoRes;
    private Photo photoUser;
    private boolean isRoutingSuccess;

    public static MapInfoSubmitted newInstance() {
        Bundle args = new Bundle();
        MapInfoSubmitted fragment = new MapInfoSubmitted();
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

    }

    @Override
    protected void onLoadMapFinish() {

        // When logged in, the user's own photo replaces any photo given earlier through
        // setPhotoUser.
        if(UserManager.getInstance().isLoggedIn()) {
            photoUser = UserManager.getInstance().getLoginUser().getPhoto();
        }
        // Arguments are used only if routing() has not already set a point, so points passed
        // before the map was ready take precedence.
        if (start == null && end == null && getArguments() != null) {
            start = getArguments().getParcelable(Constants.EXTRA_START);
            end = getArguments().getParcelable(Constants.EXTRA_END);
            photoRes = getArguments().getParcelable(Constants.EXTRA_PHOTO);
        }

        // Both points get markers, bounds and a route request; with one point it gets a marker and
        // a zoom; with neither nothing is drawn.
        if(start!=null && end!=null){
            addMarkerPhoto(start, photoRes);
            addMarkerPhoto(end, photoUser);
            bounds(start, end);
            findDestination(start, end);
        }else if(start!=null) {
            addMarkerPhoto(start, photoRes);
            zoomToPosition(start);
        }else if(end!=null){
            addMarkerPhoto(end, photoUser);
            zoomToPosition(end);
        }

    }

    @Override
    protected boolean getMyLocationEnabled() {
        return false;
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        hiddenLoading();
        // A failed route still shows the markers and framing, only without the route line.
        if(start!=null && end!=null){
            addMarkerPhoto(start, photoRes);
            addMarkerPhoto(end, photoUser);
            bounds(start, end);
        }else if(start!=null) {
            addMarkerPhoto(start, photoRes);
            zoomToPosition(start);
        }else if(end!=null){
            addMarkerPhoto(end, photoUser);
            zoomToPosition(end);
        }
    }

    @Override
    public void onRoutingStart() {

    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> routes, int indexRoute) {
        super.onRoutingSuccess(routes, indexRoute);
        if(start!=null) {
            // After a successful route the start point uses the square photo marker.
            addMarkerPhotoSquare(start, photoRes);
        }
        if(end!=null) {
            addMarkerPhoto(end, photoUser);
        }
        hiddenLoading();
        // The flag is never cleared here, so one success keeps it true even after a later failure.
        isRoutingSuccess = true;
    }

    @Override
    public void onRoutingCancelled() {
        hiddenLoading();
    }

    @Override
    protected int getBoundPadding() {
        return 150;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPhotoRes(Photo photoRes) {
        this.photoRes = photoRes;
    }

    /**
     * Points are stored first; if the map is not loaded yet, drawing waits until onLoadMapFinish
     * uses these stored points.
     */
    public void routing(LatLng start, LatLng end) {

        this.start = start;
        this.end = end;

        if(mMap!=null){

            if(start!=null && end!=null){
                addMarkerPhoto(start, photoRes);
                addMarkerPhoto(end, photoUser);
                bounds(start, end);
                findDestination(start, end);
            }else if(start!=null) {
                addMarkerPhoto(start, photoRes);
                zoomToPosition(start);
            }else if(end!=null){
                addMarkerPhoto(end, photoUser);
                zoomToPosition(end);
            }

        }


    }

    public void setPhotoUser(Photo photoUser) {
        this.photoUser = photoUser;
    }

    public boolean isRoutingSuccess() {
        return isRoutingSuccess;
    }
}
