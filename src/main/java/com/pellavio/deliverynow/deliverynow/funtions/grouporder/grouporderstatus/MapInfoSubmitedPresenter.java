/*
 * Draws a group order's route on a map. A square photo marker marks start, a user photo marker
 * marks end, and a polyline joins them. In delivery mode, onLoadMapFinish reads the points from
 * the activity intent when none were set earlier; canRouting and resetPickUpMode set them later. A
 * route request first runs without an explicit key. If it fails, it is retried once with the first
 * map key from DNGlobalData, fetching the key list first if it is empty. Every outcome reaches
 * this class's RoutingListener callbacks, and the shared fields isRoutingSuccess and polyline
 * decide when to route again and what line to remove.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.NewBaseMapPresenter;
import com.pellavio.login.UserManager;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class MapInfoSubmitedPresenter extends NewBaseMapPresenter implements RoutingListener {

    /**
     * start carries the photoRes square marker and end carries the user photo marker; either may
     * be null, and every drawing path handles both, one or neither.
     */
    private LatLng start, end;
    /**
     * In pickup mode only start is shown and no route is requested.
     */
    private boolean isPickUp = true;
    /**
     * Set by any success callback and cleared only when resetPickUpMode enters pickup mode with a
     * map ready.
     */
    private boolean isRoutingSuccess;
    /**
     * The single drawn route line, kept so canRouting can remove it before routing again.
     */
    private Polyline polyline;
    private Photo photoUser, photoRes;
    /**
     * Replaced on each shipper update; removeShipperLocationMarker takes it off the map but leaves
     * the field set.
     */
    private Marker markerShipperLocation;

    public MapInfoSubmitedPresenter(@NonNull FragmentActivity context, boolean isPickUp) {
        super(context);
        this.isPickUp = isPickUp;
    }

    @Override
    protected boolean getMyLocationEnabled() {
        return false;
    }

    @Override
    protected void onSettingMap(UiSettings mUiSettings) {
    }

    @Override
    protected boolean isShowPinCenter() {
        return false;
    }

    @Override
    protected void onLoadMapFinish(GoogleMap googleMap) {
        // If no user is logged in, photoUser stays null and the end marker is drawn with a null
        // photo.
        if (UserManager.getInstance().isLoggedIn()) {
            photoUser = UserManager.getInstance().getLoginUser().getPhoto();
        }
        if (!isPickUp) {
            // The intent is read only when neither point was set before, so points passed to
            // canRouting before the map loaded win over the intent extras.
            if (start == null && end == null && getActivity().getIntent() != null) {
                start = getActivity().getIntent().getParcelableExtra(Constants.EXTRA_START);
                end = getActivity().getIntent().getParcelableExtra(Constants.EXTRA_END);
                photoRes = getActivity().getIntent().getParcelableExtra(Constants.EXTRA_PHOTO);
            }
            if (start != null && end != null) {
                addMarkerPhotoSquare(start, photoRes);
                addMarkerPhoto(end, photoUser);
                bounds(start, end);
                // Markers are drawn before the request returns, so both points show while routing;
                // the routing callbacks hide the progress bar.
                findDestination(start, end);
            } else if (start != null) {
                addMarkerPhotoSquare(start, photoRes);
                zoomToPosition(start);
                // With a single point no route is requested, so the progress bar is hidden here
                // instead.
                showProgressBar(false);
            } else if (end != null) {
                addMarkerPhoto(end, photoUser);
                zoomToPosition(end);
                showProgressBar(false);
            }
        } else {
            if (start != null) {
                addMarkerPhotoSquare(start, photoRes);
                zoomToPosition(start);
                showProgressBar(false);
            }
        }
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        // Without a route, the camera still frames whichever points exist: both via bounds, one
        // via zoom.
        showProgressBar(false);
        if (start != null && end != null) {
            addMarkerPhotoSquare(start, photoRes);
            addMarkerPhoto(end, photoUser);
            bounds(start, end);
        } else if (start != null) {
            addMarkerPhotoSquare(start, photoRes);
            zoomToPosition(start);
        } else if (end != null) {
            addMarkerPhoto(end, photoUser);
            zoomToPosition(end);
        }
    }

    @Override
    public void onRoutingStart() {
    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> arrayList, int i) {
        showProgressBar(false);
        // The flag is set even when the route list is empty, so resetPickUpMode will not route
        // again until entering pickup mode clears the map.
        isRoutingSuccess = true;
        if (arrayList != null && arrayList.size() > 0) {
            try {
                // The first route in the list is drawn whatever the index argument says.
                Route route = arrayList.get(0);
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(Color.parseColor("#90057afc"));
                polyOptions.width(10);
                polyOptions.addAll(route.getPoints());
                polyline = googleMap.addPolyline(polyOptions);
                // The camera fits the route's own bounds with 100 padding, replacing the start/end
                // framing set before the request.
                bounds(route.getLatLgnBounds(), 100);
            } catch (Exception e) {
                // A drawing error is only printed; isRoutingSuccess has already been set to true.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onRoutingCancelled() {
        showProgressBar(false);
    }

    // find destination; on failure retries with the first map key, fetching the key list if needed
    public void findDestination(LatLng start, LatLng end) {
        // This wrapper forwards start, success and cancel to the presenter; only failure differs,
        // by triggering a keyed retry.
        RoutingListener routingListener = new RoutingListener() {
            @Override
            public void onRoutingFailure(RouteException e) {
                if (ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList())) {
                    // The key list is fetched asynchronously; if it is still empty afterwards, the
                    // original exception is reported through the presenter's onRoutingFailure.
                    DNMetadataUtils.getMapKeyList(new OnAsyncTaskCallBack() {
                        @Override
                        public void onPostExecute(Object o) {
                            if (!ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList())) {
                                // The outer check already proved the list non-empty, so apiKey is
                                // its first entry here.
                                String apiKey = !ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList()) ? DNGlobalData.getInstance().getMapKeyList().get(0) : null;
                                MapInfoSubmitedPresenter.this.findDestination(start, end, apiKey);
                            } else {
                                MapInfoSubmitedPresenter.this.onRoutingFailure(e);
                            }
                        }
                    });
                } else {
                    String apiKey = !ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList()) ? DNGlobalData.getInstance().getMapKeyList().get(0) : null;
                    MapInfoSubmitedPresenter.this.findDestination(start, end, apiKey);
                }
            }

            @Override
            public void onRoutingStart() {
                MapInfoSubmitedPresenter.this.onRoutingStart();
            }

            @Override
            public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
                MapInfoSubmitedPresenter.this.onRoutingSuccess(route, shortestRouteIndex);
            }

            @Override
            public void onRoutingCancelled() {
                MapInfoSubmitedPresenter.this.onRoutingCancelled();
            }
        };
        // No key is set on this first attempt; travel mode and avoid kinds come from DNGlobalData,
        // and avoid is applied only for a non-empty array.
        Routing.Builder builder = new Routing.Builder()
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(routingListener)
                .waypoints(start, end);

        AbstractRouting.AvoidKind[] mainRoutingAvoidKinds = DNGlobalData.getInstance().getRoutingAvoid();
        if (!ValidUtil.isArrayEmpty(mainRoutingAvoidKinds)) {
            builder.avoid(mainRoutingAvoidKinds);
        }
        builder.build().execute();
    }

    /**
     * Its listener sends failure straight to onRoutingFailure, so each public findDestination call
     * makes at most one retry.
     */
    private void findDestination(LatLng s, LatLng e, String apiKey) {
        RoutingListener routingListener = new RoutingListener() {
            @Override
            public void onRoutingFailure(RouteException e) {
                MapInfoSubmitedPresenter.this.onRoutingFailure(e);
            }

            @Override
            public void onRoutingStart() {
                MapInfoSubmitedPresenter.this.onRoutingStart();
            }

            @Override
            public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
                MapInfoSubmitedPresenter.this.onRoutingSuccess(route, shortestRouteIndex);
            }

            @Override
            public void onRoutingCancelled() {
                MapInfoSubmitedPresenter.this.onRoutingCancelled();
            }
        };
        Routing.Builder builder = new Routing.Builder()
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(routingListener)
                .waypoints(s, e)
                .key(apiKey);

        AbstractRouting.AvoidKind[] mainRoutingAvoidKinds = DNGlobalData.getInstance().getRoutingAvoid();
        if (!ValidUtil.isArrayEmpty(mainRoutingAvoidKinds)) {
            builder.avoid(mainRoutingAvoidKinds);
        }
        builder.build().execute();
    }

    // routing
    public void canRouting(LatLng start, LatLng end) {
        // The old line is removed before the new points are stored, even when the map is not
        // ready.
        removePolyline();
        this.start = start;
        this.end = end;
        // Without a map the points are only stored, for onLoadMapFinish to draw once the map loads
        // in delivery mode.
        if (googleMap == null) {
            return;
        }
        // Same branches as onLoadMapFinish, except the progress bar is left untouched for a single
        // point.
        if (start != null && end != null) {
            addMarkerPhotoSquare(start, photoRes);
            addMarkerPhoto(end, photoUser);
            bounds(start, end);
            findDestination(start, end);
        } else if (start != null) {
            addMarkerPhotoSquare(start, photoRes);
            zoomToPosition(start);
        } else if (end != null) {
            addMarkerPhoto(end, photoUser);
            zoomToPosition(end);
        }
    }

    public void setPhotoRes(Photo photoRes) {
        this.photoRes = photoRes;
    }

    public boolean isRoutingSuccess() {
        return isRoutingSuccess;
    }

    private void removePolyline() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /**
     * Entering pickup mode clears the whole map, shipper marker included, and shows only the
     * start; leaving it routes only if no route has succeeded since the map was last cleared.
     */
    public void resetPickUpMode(boolean isPickUp, LatLng start, LatLng end) {
        this.isPickUp = isPickUp;
        if (isPickUp && googleMap != null) {
            // clear() also removes the polyline and shipper marker from the map, though the
            // polyline and markerShipperLocation fields still hold them.
            googleMap.clear();
            isRoutingSuccess = false;
            if (start != null) {
                addMarkerPhotoSquare(start, photoRes);
                zoomToPosition(start);
                showProgressBar(false);
            }
        } else {
            // This branch also runs when isPickUp is true but the map is null, and canRouting then
            // only stores the points. Example: a route succeeds, so the flag is true; entering
            // pickup clears the flag; leaving pickup routes again.
            if (!isRoutingSuccess()) {
                canRouting(start, end);
            }
        }
    }

    public void updateShipperLocationMarker(LatLng latLng) {
        if (this.markerShipperLocation != null) {
            this.markerShipperLocation.remove();
        }
        // The shipper icon is a vector drawable turned into a marker bitmap, and the new marker is
        // placed at latLng.
        this.markerShipperLocation = addMarker(latLng,
                bitmapDescriptorFromVector(com.pellavio.deliverynow.R.drawable.dn_ic_vector_marker_shipper));
    }

    public void removeShipperLocationMarker() {
        if (this.markerShipperLocation != null) {
            this.markerShipperLocation.remove();
        }
    }
}
