/*
 * Draws the route from the pickup point to a destination, then fetches Uber price and pickup-time
 * estimates and passes them to the host activity through UpdateRequestRideUberView. The host must
 * implement that interface, or onCreate throws. The pickup point comes either from live location
 * updates or from an origin given in the fragment arguments. Either source triggers routing
 * through the inherited findDestination together with getEstimatePrice, and a non-empty price list
 * then triggers getEstimateTime. When routing succeeds, the addresses are reported to the host and
 * the polyline and markers are drawn. Each task kind is held in one field and cancelled before it
 * is replaced, and a failed price or time fetch ends in a dialog that finishes the activity.
 */
package com.pellavio.common.plugins.uber.ui.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.directions.route.Route;
import com.directions.route.RouteException;
import com.pellavio.common.base.BaseMapFragment;
import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;
import com.pellavio.common.plugins.uber.listeners.UpdateRequestRideUberView;
import com.pellavio.common.plugins.uber.manager.UberManager;
import com.pellavio.common.plugins.uber.model.Location;
import com.pellavio.common.plugins.uber.model.Price;
import com.pellavio.common.plugins.uber.model.ProductType;
import com.pellavio.common.plugins.uber.model.Time;
import com.pellavio.common.plugins.uber.tasks.GetEstimatePriceTaskUber;
import com.pellavio.common.plugins.uber.tasks.GetEstimateTimeTaskUber;
import com.pellavio.common.plugins.uber.tasks.GetProductTypesTaskUber;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

public class UberMapFragment extends BaseMapFragment {

    /**
     * Defaults to true and is replaced from the arguments in onLoadMapFinish. autoDetectLocation
     * reports this value to the base class.
     */
    private boolean isAutoDetectLocation = true;
    private LatLng mDestination;
    private Handler mHandler;
    private GetProductTypesTaskUber getProductTypesTask;
    private GetEstimatePriceTaskUber mGetEstimatePriceTask;
    private UpdateRequestRideUberView mUpdateRequestRideUberView;
    private GetEstimateTimeTaskUber mGetEstimateTimeTask;
    /**
     * The same list object is reused. It is cleared on every price response and handed to the host
     * both on success and on failure.
     */
    private List<Price> mPrices = new ArrayList<>();
    /**
     * True only when location auto-detection is off, that is when the caller supplied the origin.
     * In that case the destination address from routing is also pushed to the host.
     */
    private boolean isNeedUpdateAddressDestination;
    /**
     * Latest pickup-time estimate. addUberCarMarker reads it to build the driver marker's title
     * and snippet.
     */
    private Time mTime;
    private Location mLocationDriver;
    private Marker mMarkerDriver;

    /**
     * Binds the host activity as the view callback. A host that does not implement it fails here
     * with a message naming the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mUpdateRequestRideUberView = (UpdateRequestRideUberView) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement UpdateRequestRideUberView");
        }
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    public boolean getMyLocationEnabled() {
        return true;
    }

    @Override
    protected boolean autoDetectLocation() {
        return isAutoDetectLocation;
    }

    /**
     * super is called first, and the rest reads the inherited mCurrentLocation rather than the
     * parameter. With a destination it redraws everything and also reloads product types. Without
     * one it only centres the camera at zoom 16.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        super.onLocationChanged(location);
        if (mDestination != null) {
            mMap.clear();
            showLoading();
            getProductTypes(mCurrentLocation);
            findDestination(mCurrentLocation, mDestination);
            getEstimatePrice(mCurrentLocation, mDestination);
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 16));
        }
    }

    /**
     * If the location cannot be found, the camera falls back to the destination when one is known.
     */
    @Override
    protected void onDetectLocationFail() {
        super.onDetectLocationFail();
        if (mDestination != null) {
            zoomToPosition(mDestination);
        }
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {

    }

    /**
     * Reads the keys auto_detect_location, location_driver, latlng_destination and latlng_origin.
     * When both destination and origin are present, the origin becomes the current location and
     * routing and pricing start without waiting for a location fix.
     */
    @Override
    protected void onLoadMapFinish() {
        mHandler = new Handler();
        if (getArguments() != null) {
            this.isAutoDetectLocation = getArguments().getBoolean("auto_detect_location", true);
            this.isNeedUpdateAddressDestination = !isAutoDetectLocation;
            mLocationDriver = (Location) getArguments().getSerializable("location_driver");
            mDestination = getArguments().getParcelable("latlng_destination");
            final LatLng origin = getArguments().getParcelable("latlng_origin");
            if (mLocationDriver != null) {
                addUberCarMarker(mLocationDriver);
            }
            if (mDestination != null && origin != null) {
                mCurrentLocation = origin;
                showLoading();
                findDestination(origin, mDestination);
                getEstimatePrice(origin, mDestination);
            }
        }
    }

    /**
     * Without location permission the screen cannot work, so the activity is closed.
     */
    @Override
    public void onNoPermissionDetectLocation() {
        getActivity().finish();
    }

    /**
     * Any routing error offers to open the Uber app instead. The negative button only closes the
     * alert.
     */
    @Override
    public void onRoutingFailure(RouteException e) {
        QuickDialogs.showAlert(getActivity(), R.string.txt_goto_app_uber, R.string.L_ACTION_OK, R.string.txt_msg_general_error_uber,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UtilFuntions.openAppUber(getActivity());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Only routes.get(0) is used, not the route at shortestRouteIndex. An empty or null list
     * leaves the map untouched.
     */
    @Override
    public void onRoutingSuccess(ArrayList<Route> routes, int shortestRouteIndex) {
        if (routes != null && routes.size() > 0) {
            final Route route = routes.get(0);
            // The route name holds both addresses, separated by " to "
            final String[] addresses = route.getName().split(" to ", 2);
            final String addressOrigin = addresses[0];
            // The limit of 2 keeps any further " to " inside the destination. For example, "A to B
            // to C" gives origin "A" and destination "B to C", and a name without " to " gives one
            // element, so the destination is null.
            final String addressDestination = addresses.length > 1 ? addresses[1] : null;

            mUpdateRequestRideUberView.setAddressOrigin(addressOrigin);

            if (isNeedUpdateAddressDestination && addressDestination != null) {
                mUpdateRequestRideUberView.setAddressDestination(addressDestination);
            }

            PolylineOptions polyOptions = new PolylineOptions();
            polyOptions.color(Color.parseColor("#90057afc"));
            polyOptions.width(20f);
            polyOptions.addAll(route.getPoints());
            mMap.addPolyline(polyOptions);
            // Fits the camera to the route's bounds with padding 100, after the polyline has been
            // added.
            bounds(route.getLatLgnBounds(), 100);

            addMarker(mCurrentLocation, com.pellavio.tablenow.R.drawable.ic_marker_billiard);
            addMarker(mDestination, com.pellavio.tablenow.R.drawable.ic_marker_restaurant);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels all three estimate tasks and drops the host reference when the fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        UtilFuntions.checkAndCancelTasks(getProductTypesTask);
        UtilFuntions.checkAndCancelTasks(mGetEstimatePriceTask);
        UtilFuntions.checkAndCancelTasks(mGetEstimateTimeTask);
        mUpdateRequestRideUberView = null;
    }

    /**
     * Removes the marker from the map but keeps the field pointing at it.
     */
    public void removeUberCarMarker() {
        if (mMarkerDriver != null) {
            mMarkerDriver.remove();
        }
    }

    /**
     * Stores the driver location. If a time estimate exists, the marker gets the product display
     * name as its title, a snippet made of the estimate divided by 60 followed by the minutes
     * string, and the location's bearing. With no estimate, both strings are empty and a plain
     * marker without bearing is added.
     */
    public void addUberCarMarker(final Location location) {
        String title = "";
        String snippet = "";
        mLocationDriver = location;
        if (mTime != null) {
            title = mTime.getDisplayName();
            snippet = (mTime.getEstimate() / 60) + " " + getString(R.string.txt_minutes);
        }
        if (!TextUtils.isEmpty(title + snippet)) {
            mMarkerDriver = addMarker(location.getLatLng(), R.drawable.ic_uber_car, location.getBearing(), title, snippet);
        } else {
            mMarkerDriver = addMarker(location.getLatLng(), R.drawable.ic_uber_car);
        }
    }

    /**
     * Redraws the route and prices from the current pickup point. It does nothing without a
     * destination and, unlike onLocationChanged, does not reload product types.
     */
    public void refresh() {
        if (mDestination != null) {
            mMap.clear();
            showLoading();
            findDestination(mCurrentLocation, mDestination);
            getEstimatePrice(mCurrentLocation, mDestination);
        }
    }

    /**
     * Moves the pickup point to the given position, then redraws exactly as refresh does, using
     * the stored destination.
     */
    public void findDestination(final LatLng latLng) {
        mMap.clear();
        mCurrentLocation = latLng;
        showLoading();
        findDestination(latLng, mDestination);
        getEstimatePrice(latLng, mDestination);
    }

    public LatLng getCurrentLatLng() {
        return mCurrentLocation;
    }

    public LatLng getDestinationLatLng() {
        return mDestination;
    }

    /**
     * Requests a new pickup-time estimate for the chosen product from the current position. It is
     * skipped when no position is known yet.
     */
    public void pickUpTime(String productId) {
        if (mCurrentLocation != null) {
            showLoading();
            getEstimateTime(productId, mCurrentLocation);
        }
    }

    /**
     * The parsed product list is only stored in UberManager. Failures are printed and not shown to
     * the user.
     */
    protected void getProductTypes(final LatLng latLng) {
        if (latLng != null) {
            UtilFuntions.checkAndCancelTasks(getProductTypesTask);
            getProductTypesTask = new GetProductTypesTaskUber(latLng, new OnCallBackResponse() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onResponse(Response response) {
                    try {
                        if (response != null && response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Gson gson = new Gson();
                            List<ProductType> productTypes = Arrays.asList(gson.fromJson(jsonObject.getString("products"), ProductType[].class));
                            UberManager.getInstance().setProductTypes(productTypes);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            getProductTypesTask.execute();
        }
    }

    /**
     * Price estimates drive the time request. The product used is the price cached in UberManager
     * if there is one, otherwise the first returned price. For example, with prices [A, B] and B
     * cached, the time is fetched for B. The loading indicator stays on until the time response
     * arrives.
     */
    private void getEstimatePrice(final LatLng start, final LatLng end) {
        UtilFuntions.checkAndCancelTasks(mGetEstimatePriceTask);
        mGetEstimatePriceTask = new GetEstimatePriceTaskUber(start, end, new OnCallBackResponse() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // Cleared before parsing, so any failure path hands the host an empty list.
                    mPrices.clear();
                    if (response != null && response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Gson gson = new Gson();
                        mPrices.addAll(Arrays.asList(gson.fromJson(jsonObject.getString("prices"), Price[].class)));
                        if (mPrices.size() > 0) {
                            final Price getCachePrice = UberManager.getInstance().getPrice();
                            String productId = mPrices.get(0).getProductId();
                            if (getCachePrice != null) {
                                productId = getCachePrice.getProductId();
                            }
                            // The time request is started before the host receives the price tabs.
                            getEstimateTime(productId, start);
                            mUpdateRequestRideUberView.setUpTabTypeUber(mPrices);
                        } else {
                            hiddenLoading();
                            handleGetEstimatePriceFail();
                        }
                    } else {
                        hiddenLoading();
                        handleGetEstimatePriceFail();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    hiddenLoading();
                    handleGetEstimatePriceFail();
                }
            }
        });
        mGetEstimatePriceTask.execute();
    }

    /**
     * Hides the loading indicator before parsing and keeps only the first time entry. A successful
     * reply with no entries changes nothing, while a failed reply or a parse error goes to the
     * failure dialog.
     */
    private void getEstimateTime(String productId, LatLng start) {
        UtilFuntions.checkAndCancelTasks(mGetEstimateTimeTask);
        mGetEstimateTimeTask = new GetEstimateTimeTaskUber(productId, start, new OnCallBackResponse() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onResponse(Response response) {
                hiddenLoading();
                try {
                    if (response != null && response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Gson gson = new Gson();
                        List<Time> times = Arrays.asList(gson.fromJson(jsonObject.getString("times"), Time[].class));
                        if (times != null && times.size() > 0) {
                            mTime = times.get(0);
                            mUpdateRequestRideUberView.setPickupTime(mTime);
                        }
                    } else {
                        handleGetEstimatePriceFail();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handleGetEstimatePriceFail();
                }
            }
        });
        mGetEstimateTimeTask.execute();
    }

    /**
     * Shared by price and time failures, so the prices passed on may be empty or still filled from
     * an earlier success. Both buttons finish the activity, and the positive one opens the Uber
     * app first.
     */
    private void handleGetEstimatePriceFail() {
        mUpdateRequestRideUberView.setUpTabTypeUber(mPrices);
        mUpdateRequestRideUberView.setPickupTime(null);
        QuickDialogs.showAlert(getActivity(), false, getString(R.string.txt_goto_app_uber),
                getString(R.string.L_ACTION_CLOSE), null, getString(R.string.txt_msg_uber_not_found_trip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UtilFuntions.openAppUber(getActivity());
                        getActivity().finish();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
    }
}
