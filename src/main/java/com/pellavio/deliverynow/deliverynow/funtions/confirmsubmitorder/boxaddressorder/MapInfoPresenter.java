/*
 * Shows on a Google map the route from resDelivery's position to the delivery address, or only a
 * marker at resDelivery's position in pick-up mode. When the map loads or the first location fix
 * arrives, an address without a valid position takes the current location. canRouting then places
 * both markers, fits the camera to them and calls findDestination, which asks the Routing library
 * for a route. If that request fails, it retries once with the first key in DNGlobalData's map key
 * list, loading the list first if it is empty. A successful route is drawn and passed to
 * OnMapInfoDeliveryListener, and a final failure shows an alert.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder;

import android.graphics.Color;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.NewBaseMapPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapInfoPresenter extends NewBaseMapPresenter implements RoutingListener {

    @NonNull
    private ResDelivery resDelivery;
    @NonNull
    private DeliverAddress deliverAddress;
    /**
     * When true, only the start marker is shown and routing is skipped by the map callbacks;
     * resetPickUpMode changes it at runtime.
     */
    private boolean isPickUp;
    /**
     * False while a routing request is running; true once it ends in success or failure.
     */
    private boolean isRoutingDone;
    /**
     * Route line from the last successful routing; canRouting removes it before requesting a new
     * route.
     */
    private Polyline polyline;
    private OnMapInfoDeliveryListener onMapInfoDeliveryListener;

    /**
     * Icon resources can be replaced through the setters below, but only markers added after the
     * change use the new icon.
     */
    private int icMarkerStart = R.drawable.dn_marker_start;
    private int icMarkerEnd = R.drawable.dn_marker_end;
    /**
     * Each marker is kept so that adding it again replaces the old one instead of stacking a copy
     * on the map.
     */
    private Marker markerStart, markerEnd;

    public MapInfoPresenter(@NonNull FragmentActivity activity, @NonNull ResDelivery resDelivery, @NonNull DeliverAddress deliverAddress) {
        super(activity);
        this.resDelivery = resDelivery;
        this.deliverAddress = deliverAddress;
    }

    public void setPickUp(boolean pickUp) {
        isPickUp = pickUp;
    }

    public int getIcMarkerStart() {
        return icMarkerStart;
    }

    public void setIcMarkerStart(int icMarkerStart) {
        this.icMarkerStart = icMarkerStart;
    }

    public int getIcMarkerEnd() {
        return icMarkerEnd;
    }

    public void setIcMarkerEnd(int icMarkerEnd) {
        this.icMarkerEnd = icMarkerEnd;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // Permission is requested only in delivery mode when the address has no position, because
        // the current location is needed to fill it in.
        if (deliverAddress != null && !deliverAddress.positionIsValid() && !isPickUp) {
            checkRequirePermission();
        }
    }

    @Override
    protected boolean getMyLocationEnabled() {
        return true;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {
    }

    @Override
    protected boolean isShowPinCenter() {
        return false;
    }

    @Override
    protected void onLoadMapFinish(GoogleMap googleMap) {
        // In delivery mode an address without a valid position only takes the current location
        // here; markers and the route come from the first location fix. If the position is invalid
        // and no location is known yet, the else branch runs, but canRouting's own check stops it.
        if (deliverAddress != null && !isPickUp) {
            if (!deliverAddress.positionIsValid() && currentLatLng != null) {
                // neu lan dau tien address null || address chua co luu vi tri
                deliverAddress.setPosition(new Position(currentLatLng));
            } else {
                canRouting();
            }
        } else {
            // Pick-up mode or a null address shows only resDelivery's position.
            addMarkerStart(resDelivery.getPosition().getLatLng());
            zoomToPosition(resDelivery.getPosition().getLatLng());
            showProgressBar(false);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // The progress bar is hidden on every location update, in every mode.
        showProgressBar(false);
        if (deliverAddress != null && !isPickUp) {
            if (location != null) {
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            // firstZoomToCurrentLocation lets the marker and route setup run only on the first
            // fix; later updates only refresh currentLatLng.
            if (!firstZoomToCurrentLocation) {
                firstZoomToCurrentLocation = true;

                if (!deliverAddress.positionIsValid() && currentLatLng != null) {
                    // neu lan dau tien address null || address chua co luu vi tri
                    deliverAddress.setPosition(new Position(currentLatLng));
                }
                Position positionUser = resDelivery != null ? resDelivery.getPosition() : null;
                // Without a resDelivery position, the start point falls back to latitude 0,
                // longitude 0.
                LatLng positionLatLngUser = positionUser != null ? resDelivery.getPosition().getLatLng() : new LatLng(0, 0);
                // Here the route is requested directly, without canRouting's camera animation.
                if (deliverAddress.positionIsValid()) {
                    // neu deliver address valid
                    addMarkerStart(positionLatLngUser);
                    addMarkerEnd(deliverAddress.getPosition().getLatLng());
                    bounds(positionLatLngUser, deliverAddress.getPosition().getLatLng());
                    findDestination(positionLatLngUser, deliverAddress.getPosition().getLatLng());
                } else if (deliverAddress.positionIsValid()) {
                    addMarkerEnd(deliverAddress.getPosition().getLatLng());
                    zoomToPosition(deliverAddress.getPosition().getLatLng());
                } else {
                    //neu ca 2 deu khong valid thi zoom ve uservalid
                    addMarkerStart(positionLatLngUser);
                    zoomToPosition(positionLatLngUser);
                }
            }
        }
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        // Reached after findDestination's single retry has also failed, or from any other caller
        // that registers this presenter as the listener.
        isRoutingDone = true;
        String msg = FUtils.getString(R.string.dn_txt_routing_failure);
        AlertDialogUtils.showAlert(getActivity(), msg);
    }

    @Override
    public void onRoutingStart() {
        isRoutingDone = false;
    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> routes, int shortestRoute) {
        // Only routes.get(0) is used; the shortestRoute index is not read.
        showProgressBar(false);
        isRoutingDone = true;
        if (deliverAddress != null) {
            try {
                // clear removes every marker and polyline, which is why both markers are added
                // again after the route is drawn.
                googleMap.clear();
                if (routes != null && routes.size() > 0) {
                    Route route = routes.get(0);
                    String addressDestination = route.getEndAddressText();
                    if (onMapInfoDeliveryListener != null) {

                        // The listener gets a copy, so filling in the route's end address text
                        // does not change this presenter's deliverAddress. The text is filled only
                        // when the address text is empty.
                        DeliverAddress deliverAddressForListener = new DeliverAddress(deliverAddress);
                        if (TextUtils.isEmpty(deliverAddressForListener.getAddress())) {
                            deliverAddressForListener.setAddress(addressDestination);
                        }

                        onMapInfoDeliveryListener.onRouting(route, deliverAddressForListener);
                    }

                    PolylineOptions polyOptions = new PolylineOptions();
                    // The eight-digit colour string puts alpha first, so the route line is drawn
                    // semi-transparent.
                    polyOptions.color(Color.parseColor("#90057afc"));
                    polyOptions.width(10);
                    polyOptions.addAll(route.getPoints());
                    polyline = googleMap.addPolyline(polyOptions);
                    LatLngBounds latLngBounds = route.getLatLgnBounds();
                    bounds(latLngBounds, 100);
                    addMarkerEnd(deliverAddress.getPosition().getLatLng());
                    addMarkerStart(resDelivery.getPosition().getLatLng());
                }
            } catch (Exception e) {
                // An exception here is only printed. The listener may already have been called
                // before the drawing step failed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRoutingCancelled() {
        showProgressBar(false);
    }

    @Override
    protected void onNoPermissionDetectLocation() {
        showProgressBar(false);
        if (onMapInfoDeliveryListener != null) {
            onMapInfoDeliveryListener.noPermissionDetectLocation();
        }
    }

    /**
     * Switching to pick-up clears the map and shows only the start. Switching to delivery routes
     * if both positions are known, and otherwise asks for location permission so the address can
     * be filled from the current location.
     */
    public void resetPickUpMode(boolean pickUp) {
        isPickUp = pickUp;
        if (isPickUp) {
            googleMap.clear();
            addMarkerStart(resDelivery.getPosition().getLatLng());
            zoomToPosition(resDelivery.getPosition().getLatLng());
            showProgressBar(false);
        } else {
            boolean canRouting = resDelivery.getPosition() != null && deliverAddress.positionIsValid();
            if (canRouting) {
                canRouting();
            } else {
                checkRequirePermission();
            }
        }
    }

    /**
     * Only swaps the reference; nothing is redrawn until canRouting or resetPickUpMode runs.
     */
    public void setDeliverAddress(@NonNull DeliverAddress deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    /**
     * Needs both resDelivery's position and a valid address position, and does nothing otherwise.
     * The route is requested whether the camera animation finishes or is cancelled, so a gesture
     * that interrupts the animation does not skip routing.
     */
    public void canRouting() {
        if (resDelivery.getPosition() != null && deliverAddress.positionIsValid()) {
            removePolyline();
            addMarkerEnd(deliverAddress.getPosition().getLatLng());
            addMarkerStart(resDelivery.getPosition().getLatLng());
            bounds(resDelivery.getPosition().getLatLng(), deliverAddress.getPosition().getLatLng(), new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    findDestination(resDelivery.getPosition().getLatLng(), deliverAddress.getPosition().getLatLng());
                }

                @Override
                public void onCancel() {
                    findDestination(resDelivery.getPosition().getLatLng(), deliverAddress.getPosition().getLatLng());
                }
            });
        }
    }

    /**
     * First attempt without an explicit key. Example: if the key list is empty and loading it
     * yields ["k1"], the route is retried with "k1". If that retry fails too, the keyed variant
     * reports straight to onRoutingFailure, so there is at most one retry.
     */
    public void findDestination(LatLng start, LatLng end) {
        // on failure, retry with the first map key, loading the key list first if needed
        RoutingListener routingListener = new RoutingListener() {
            @Override
            public void onRoutingFailure(RouteException e) {
                // With an empty key list, the metadata is loaded first. If the list is still empty
                // afterwards, the original exception e is reported as the failure.
                if (ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList())) {
                    DNMetadataUtils.getMapKeyList(new OnAsyncTaskCallBack() {
                        @Override
                        public void onPostExecute(Object o) {
                            if (!ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList())) {
                                String mapKey = !ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList()) ? (String) DNGlobalData.getInstance().getMapKeyList().get(0) : null;
                                findDestination(start, end, mapKey);
                            } else {
                                MapInfoPresenter.this.onRoutingFailure(e);
                            }
                        }
                    });
                } else {
                    // The retry always uses the first key in the list, not the next one.
                    String mapKey = !ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList()) ? (String) DNGlobalData.getInstance().getMapKeyList().get(0) : null;
                    findDestination(start, end, mapKey);
                }
            }

            @Override
            public void onRoutingStart() {
                MapInfoPresenter.this.onRoutingStart();
            }

            @Override
            public void onRoutingSuccess(ArrayList<Route> routes, int shortestRoute) {
                MapInfoPresenter.this.onRoutingSuccess(routes, shortestRoute);
            }

            @Override
            public void onRoutingCancelled() {
                MapInfoPresenter.this.onRoutingCancelled();
            }
        };
        Routing.Builder mapRoutingBuider = new Routing.Builder()
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(routingListener)
                .waypoints(start, end);
        AbstractRouting.AvoidKind[] avoid = DNGlobalData.getInstance().getRoutingAvoid();
        // Avoid options are applied only when at least one is configured.
        if (!ValidUtil.isArrayEmpty(avoid)) {
            mapRoutingBuider.avoid(avoid);
        }
        // execute starts an asynchronous request; results come back through routingListener.
        mapRoutingBuider.build().execute();
    }

    /**
     * Keyed request: every callback goes straight to this presenter's handlers, with no further
     * retry.
     */
    private void findDestination(LatLng start, LatLng end, String key) {
        RoutingListener routingListener = new RoutingListener() {
            @Override
            public void onRoutingFailure(RouteException e) {
                MapInfoPresenter.this.onRoutingFailure(e);
            }

            @Override
            public void onRoutingStart() {
                MapInfoPresenter.this.onRoutingStart();
            }

            @Override
            public void onRoutingSuccess(ArrayList<Route> routes, int shortestRoute) {
                MapInfoPresenter.this.onRoutingSuccess(routes, shortestRoute);
            }

            @Override
            public void onRoutingCancelled() {
                MapInfoPresenter.this.onRoutingCancelled();
            }
        };
        Routing.Builder mapRoutingBuider = new Routing.Builder()
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(routingListener)
                .waypoints(start, end).key(key);
        AbstractRouting.AvoidKind[] avoid = DNGlobalData.getInstance().getRoutingAvoid();
        if (!ValidUtil.isArrayEmpty(avoid)) {
            mapRoutingBuider.avoid(avoid);
        }
        mapRoutingBuider.build().execute();
    }

    public void setOnMapInfoDeliveryListener(OnMapInfoDeliveryListener onMapInfoDeliveryListener) {
        this.onMapInfoDeliveryListener = onMapInfoDeliveryListener;
    }

    /**
     * Removes the previous start marker first; a null position leaves the map with no start
     * marker.
     */
    private Marker addMarkerStart(LatLng position) {
        if (markerStart != null) {
            markerStart.remove();
            markerStart = null;
        }
        if (position != null) {
            markerStart = addMarker(position, icMarkerEnd);
        }
        return markerStart;
    }

    /**
     * Same replace-then-add pattern as addMarkerStart, for the end marker.
     */
    private Marker addMarkerEnd(LatLng position) {
        if (markerEnd != null) {
            markerEnd.remove();
            markerEnd = null;
        }
        if (position != null) {
            markerEnd = addMarker(position, icMarkerStart);
        }
        return markerEnd;
    }

    /**
     * Nulling the field keeps a second call from removing an already removed line.
     */
    private void removePolyline() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * Host callbacks: noPermissionDetectLocation comes from onNoPermissionDetectLocation, and
     * onRouting receives the first route together with a copy of the address.
     */
    public interface OnMapInfoDeliveryListener {

        void noPermissionDetectLocation();

        void onRouting(Route mRoute, DeliverAddress deliverAddress);

        void onRoutingFailure(DeliverAddress route);
    }

}
