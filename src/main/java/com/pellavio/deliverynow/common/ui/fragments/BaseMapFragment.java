/*
 * An abstract fragment base that hosts a Google map in a child fragment and adds location
 * detection, routing, marker, camera and snapshot helpers around it. setUpUI finds the overlay
 * views and calls initMap, which adds the map fragment and requests the map asynchronously.
 * onMapReady then stores mMap, applies default UI settings, calls the subclass hooks onSettingMap
 * and onLoadMapFinish, and may start detectLocation. Location detection checks permission, then
 * location services, then runs GpsTracker, whose callbacks set mCurrentLocation or show alerts;
 * activity and permission results re-enter detectLocation. Routing tries a request without a key,
 * then walks the shared key list in DNGlobalData, and a success draws the route.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.common.base.CustomSupportMapFragment;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.location.GpsListener;
import com.pellavio.deliverynow.common.location.GpsTracker;
import com.pellavio.deliverynow.common.permissions.PermissionUtils;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.common.views.BoxSearchAddressView;
import com.pellavio.deliverynow.common.views.MarkerPickLocationView;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Subclasses supply the abstract hooks. Most helpers below dereference mMap, so they should only
 * run after onMapReady has assigned it.
 */
@Deprecated
public abstract class BaseMapFragment extends BaseFragment
        implements OnMapReadyCallback, RoutingListener, GpsListener, GoogleMap.OnMyLocationButtonClickListener {

    public static final String TAG = BaseMapFragment.class.getSimpleName();

    /**
     * Default zoom level used by the one-argument zoomToPosition.
     */
    public static final float MAP_ZOOM = 15.0f;

    /**
     * Null until onMapReady runs. Helpers that touch it without a null check throw before then,
     * unless they catch the exception.
     */
    protected GoogleMap mMap;
    protected View rootMap;
    private UiSettings mUiSettings;
    protected BoxSearchAddressView boxSearchAddressView;
    protected CustomSupportMapFragment customSupportMapFragment;
    /**
     * Created in initMap. It only schedules the delayed loading dialog, and onDestroy clears its
     * queue so that show never runs after the fragment is destroyed.
     */
    private Handler mHandler;
    /**
     * Non-cancelable dialog shown while the map loads, so the user cannot dismiss it by pressing
     * back.
     */
    private ProgressDialog mProgressDialog;
    protected MarkerPickLocationView mMarkerPickLocationView;
    /**
     * Overlay container above the map. While it is visible and clickable it takes the touches, so
     * the map cannot be dragged; see disableScrollMap and enableScrollMap.
     */
    private ViewGroup llOverLayMap;
    /**
     * Inline progress bar that is visible only between starting a GPS fix and getting a location
     * or failure callback.
     */
    private View genericLoadingBar;
    /**
     * Holds the last location-failure alert, so a new alert is not stacked on one that is still
     * showing.
     */
    private AlertDialog alertDetectLocationFail;
    /**
     * Null until the first non-null fix reaches onLocationChanged. A later null fix keeps the
     * previous value.
     */
    protected LatLng mCurrentLocation;

    /*
    * Return true to detect the location as soon as the map is ready
    * */
    protected abstract boolean autoDetectLocation();

    /**
     * Read in onMapReady and again in detectLocation to switch the map's my-location layer on or
     * off.
     */
    protected abstract boolean getMyLocationEnabled();

    /**
     * Callback for snapShotMap. It receives whether JPEG compression succeeded and the decoded
     * path of the written file.
     */
    public interface OnSnapShotMapListener {
        public void onSnapShot(boolean isSuccess, String pathSnapshot);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_base_map;
    }

    /**
     * Final, so the order is fixed: every view is looked up and the dialog is built before
     * initMap, because map callbacks and hooks use these fields.
     */
    @Override
    protected final void setUpUI(Bundle saveInstance) {
        rootMap = findViewId(R.id.root_map);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.dn_text_loading_dot));
        mProgressDialog.setCancelable(false);
        boxSearchAddressView = (BoxSearchAddressView) findViewId(R.id.box_search_address);
        boxSearchAddressView.setActivity(getActivity());
        mMarkerPickLocationView = (MarkerPickLocationView) findViewId(R.id.marker_pick_location);
        llOverLayMap = (ViewGroup) findViewId(R.id.ll_overlay_map);
        genericLoadingBar = findViewId(R.id.genericLoadingBar);
        boxSearchAddressView.setTextHint(getString(R.string.dn_txt_input_your_address));
        initMap();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Drops the pending delayed showLoading, if any, before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Coming back from the app settings, permission or GPS settings screens always retries
     * detectLocation, whatever resultCode is. detectLocation checks permission and location
     * services again on its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConfigs.REQUEST_PERMISSION_SETTING:
            case AppConfigs.REQUEST_LOCATION_PERMISSION_CODE:
            case AppConfigs.REQUEST_CODE_SETTING_GPS:
                detectLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike onActivityResult, this retries only when the permission check now passes, so a denial
     * does not reopen the prompt in a loop.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case AppConfigs.REQUEST_LOCATION_PERMISSION_CODE:
                if (PermissionUtils.isGPSPermission(getActivity())) {
                    detectLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Final, so subclasses change behavior through onSettingMap, onLoadMapFinish and
     * autoDetectLocation instead. The loading dialog is hidden first because the map is now
     * usable.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        hiddenLoading();
        mMap = googleMap;
        mUiSettings = mMap.getUiSettings();
        // When the subclass wants my-location but neither location permission is granted, this
        // only logs. In every other case the my-location layer follows getMyLocationEnabled.
        // detectLocation turns it back on once permission is confirmed.
        if (getMyLocationEnabled()
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            FLog.e("BaseMapFragment", "getMyLocationEnabled() is " + getMyLocationEnabled() + " so need check permission " + Manifest.permission.ACCESS_FINE_LOCATION + " & " + Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            mMap.setMyLocationEnabled(getMyLocationEnabled());
        }
        // The listener lets onMyLocationButtonClick decide whether the default centering happens.
        mMap.setOnMyLocationButtonClickListener(this);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setTiltGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);

        // Hooks run after the defaults above, so a subclass can override any of them in
        // onSettingMap. onLoadMapFinish runs before any automatic location detection starts.
        onSettingMap(mUiSettings);
        onLoadMapFinish();

        if (autoDetectLocation()) {
            detectLocation();
        }
    }

    /**
     * Under the GoogleMap contract, returning true consumes the click. When location cannot be
     * detected, this shows the turn-on-GPS popup and stops the map from centering; otherwise it
     * returns false and the default behavior runs.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        return checkCanDetectLocation();
    }

    /**
     * Receives the UiSettings after the defaults in onMapReady have been applied.
     */
    protected abstract void onSettingMap(UiSettings mUiSettings);

    protected abstract void onLoadMapFinish();

    /**
     * Read once, in initMap, to decide whether to show the loading dialog while the map loads.
     */
    protected abstract boolean isShowLoading();

    /**
     * GpsTracker callback. It hides the progress bar in both branches. It only records the
     * position and does not move the camera, so subclasses that want that must override and call
     * super.
     */
    @Override
    public void onLocationChanged(Location location) {
        showLoadingDetectLocation(false);
        if (location != null) {
            mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            String msg = getActivity().getResources().getString(R.string.dn_txt_location_not_found);
            QuickDialogs.showAlertClose(getActivity(), msg);
        }
    }

    /**
     * GpsTracker failure callback. An empty or null msg falls back to the not-found text.
     */
    @Override
    public void onDetectLocationFail(String msg) {
        showLoadingDetectLocation(false);
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.dn_txt_location_not_found);
        }
        int locationMode = InternetOptions.getLocationMode(getContext());
        // For any location mode other than 3, the given message is replaced by a warning with a
        // not-found title, and OK opens the GPS settings. With mode 3, the message is shown in a
        // plain close alert.
        if (3 != locationMode) {
            String title = getString(R.string.dn_txt_location_not_found);
            msg = getString(R.string.dn_txt_warning_lower_mode_location_service);
            // Creates a new alert only when there is none yet or the previous one was dismissed,
            // so repeated failures while one is on screen add nothing.
            if (alertDetectLocationFail == null || !alertDetectLocationFail.isShowing()) {
                alertDetectLocationFail = QuickDialogs.
                        showAlertOk(getActivity(), false, title,
                                msg,
                                (dialogInterface, i) -> DNFoodyAction.openSettingGPS(getActivity()));
            }
        } else {
            if (alertDetectLocationFail == null || !alertDetectLocationFail.isShowing()) {
                alertDetectLocationFail = QuickDialogs.showAlertClose(getActivity(), msg);
            }
        }
    }

    /**
     * Shown once every routing attempt has failed; findDestination's listeners forward here only
     * after exhausting their fallbacks.
     */
    @Override
    public void onRoutingFailure(RouteException e) {
        String msg = FUtils.getString(R.string.dn_txt_routing_failure);
        QuickDialogs.showAlertClose(getActivity(), msg);
    }

    @Override
    public void onRoutingStart() {

    }

    /**
     * Draws the first route in the list and fits the camera to its bounds; shortestRouteIndex is
     * not used for the choice. An empty or null list leaves the map cleared with no polyline.
     */
    @Override
    public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
        try {
            // Clearing removes every marker and polyline on the map, not only an earlier route, so
            // callers must re-add their markers afterwards.
            mMap.clear();
            if (route != null && route.size() > 0) {
                Route routeDetails = route.get(0);
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(Color.parseColor("#90057afc"));
                polyOptions.width(10);
                polyOptions.addAll(routeDetails.getPoints());
                mMap.addPolyline(polyOptions);
                // Animates to the route's bounds using the subclass padding, 100 pixels by
                // default.
                bounds(routeDetails.getLatLgnBounds(), getBoundPadding());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRoutingCancelled() {

    }

    /**
     * Drops the root view reference once the view hierarchy is torn down; other view fields keep
     * their references.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootMap = null;
    }

    /**
     * Khởi tạo Map
     */
    private void initMap() {
        // The dialog shows after 100 ms, not at once, so it stays away on a fast map load; the
        // handler lets onDestroy cancel it.
        mHandler = new Handler();
        if (isShowLoading()) {
            mHandler.postDelayed(this::showLoading, 100);
        }
        // The map fragment replaces whatever is in fragmentContent under
        // CustomSupportMapFragment.TAG, and getMapAsync delivers onMapReady to this fragment
        // later, on the main thread.
        customSupportMapFragment = CustomSupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContent, customSupportMapFragment, CustomSupportMapFragment.TAG);
        fragmentTransaction.commit();
        customSupportMapFragment.getMapAsync(this);
    }

    /**
     * Kiểm tra bật tính năng định vị
     */
    private boolean checkCanDetectLocation() {
        // Returns the inverse of canDetectLocation, true when detection is unavailable, because
        // onMyLocationButtonClick returns this value and true consumes the click. In that case the
        // popup is shown and onNoPermissionDetectLocation is passed as its callback.
        InternetOptions internetOptions = new InternetOptions(getActivity());
        boolean canDetectLocation = internetOptions.canDetectLocation();
        if (!canDetectLocation) {//Không dùng định vị được
            PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), () -> onNoPermissionDetectLocation());
        }
        return !canDetectLocation;
    }

    /**
     * Return bound padding value
     *
     * @return default is 100
     */
    protected int getBoundPadding() {
        // Padding in pixels between the fitted bounds and the map edges. It is used by
        // onRoutingSuccess and the two-point bounds helpers.
        return 100;
    }

    /**
     * Consulted only by detectLocation. The my-location button path in checkCanDetectLocation
     * shows the popup regardless.
     */
    protected boolean allowShowDialogRequireTurnOnGPS() {
        return true;
    }

    /**
     * Inflates and appends the layout to the overlay, so repeated calls stack views. The overlay
     * stays non-clickable, so map gestures still pass through.
     */
    protected void addViewOverLayMap(@LayoutRes int layoutId) {
        llOverLayMap.setVisibility(View.VISIBLE);
        llOverLayMap.setClickable(false);
        LayoutInflater.from(getContext()).inflate(layoutId, llOverLayMap, true);
    }

    /**
     * Null views are ignored; otherwise the view is appended like the layout version.
     */
    protected void addViewOverLayMap(View v) {
        if (v != null) {
            llOverLayMap.setVisibility(View.VISIBLE);
            llOverLayMap.setClickable(false);
            llOverLayMap.addView(v);
        }
    }

    /**
     * Removes the children but leaves the overlay's visibility and clickability as they were.
     */
    protected void removeAllViewOverLayMap() {
        llOverLayMap.removeAllViews();
    }

    /**
     * A visible, clickable overlay consumes touches, which freezes map panning until
     * enableScrollMap.
     */
    protected void disableScrollMap() {
        llOverLayMap.setVisibility(View.VISIBLE);
        llOverLayMap.setClickable(true);
    }

    /**
     * Keeps the overlay visible but non-clickable, so touches reach the map again.
     */
    protected void enableScrollMap() {
        llOverLayMap.setVisibility(View.VISIBLE);
        llOverLayMap.setClickable(false);
    }

    /**
     * Has no effect if called before setUpUI has created the map fragment.
     */
    public void setOnTouchListener(CustomSupportMapFragment.OnTouchListener onTouchListener) {
        if (customSupportMapFragment != null) {
            customSupportMapFragment.setListener(onTouchListener);
        }
    }

    /**
     * Empty default, passed as the callback to the permission and turn-on-GPS popups; subclasses
     * override it to react.
     */
    public void onNoPermissionDetectLocation() {
        //ko lam gi
    }

    public LatLng getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Does nothing when there is no activity, when it is finishing, or when the dialog is already
     * up, so repeated calls show it only once.
     */
    public void showLoading() {
        if (getActivity() != null && !getActivity().isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Same activity guards as showLoading; it only dismisses a dialog that is showing.
     */
    public void hiddenLoading() {
        if (getActivity() != null && !getActivity().isFinishing() && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Uses MAP_ZOOM, 15.0; requires mMap to be set.
     */
    public void zoomToPosition(LatLng latLng) {
        zoomToPosition(latLng, MAP_ZOOM);
    }

    /**
     * Needs the map fragment's view to exist; before that getView returns null and the resulting
     * exception is caught and printed.
     */
    protected void setPositionOfBtnMyLocationBottomRight() {
        try {
            if (customSupportMapFragment != null) {
                // Looks up the map's my-location button by this view id inside the map fragment's
                // view.
                int myLocationButtonID = 0x2;
                View mapViewById = customSupportMapFragment.getView();
                View locationButton = mapViewById.findViewById(myLocationButtonID);
                // The rules below apply only if the button is found and sits in a RelativeLayout;
                // otherwise nothing changes.
                if (locationButton != null && locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                    // Pins the button to the parent's bottom and left edges and clears the right
                    // and top rules, so earlier alignment does not conflict.
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    // Converts 10 dp to pixels for the current screen density, applied as the
                    // margin on all four sides.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    params.setMargins(margin, margin, margin, margin);
                    locationButton.setLayoutParams(params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts a routing request with no explicit key. If it fails, this tries the first key from
     * the shared DNGlobalData key list, loading that list first when it is empty.
     */
    protected void findDestination(LatLng start, LatLng end) {
        RoutingListener listener = new RoutingListener() {

            @Override
            public void onRoutingFailure(RouteException e) {
                // An empty key list is fetched asynchronously. If the list is still empty
                // afterwards, the original routing exception is reported through this fragment's
                // onRoutingFailure.
                if (ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList())) {
                    DNMetadataUtils.getMapKeyList(new OnAsyncTaskCallBack() {
                        @Override
                        public void onPostExecute(Object item) {
                            if (!ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList())) {
                                findDestination(start, end, DNGlobalData.getInstance().getMapKeyList().get(0));
                            } else {
                                BaseMapFragment.this.onRoutingFailure(e);
                            }
                        }
                    });
                } else {
                    // With keys available, the keyed overload takes over and walks through the
                    // list on further failures.
                    findDestination(start, end, DNGlobalData.getInstance().getMapKeyList().get(0));
                }
            }

            @Override
            public void onRoutingStart() {
                BaseMapFragment.this.onRoutingStart();
            }

            @Override
            public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
                BaseMapFragment.this.onRoutingSuccess(route, shortestRouteIndex);
            }

            @Override
            public void onRoutingCancelled() {
                BaseMapFragment.this.onRoutingCancelled();
            }
        };
        // Travel mode and avoid options come from shared global settings, so every request from
        // any screen uses the same ones.
        Routing.Builder builder = new Routing.Builder()
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(listener)
                .waypoints(start, end);
        // Avoid kinds are added only when the array has entries; a null or empty array means no
        // avoid constraint.
        AbstractRouting.AvoidKind[] avoidKinds = DNGlobalData.getInstance().getRoutingAvoid();
        if (!ValidUtil.isArrayEmpty(avoidKinds)) {
            builder.avoid(avoidKinds);
        }
        builder.build().execute();
    }

    /**
     * Routing with a specific key. Each failure drops the head of the shared key list and retries
     * with the new head. Example: with keys [A, B], a failure with A leaves [B] and retries with
     * B; a failure with B empties the list and onRoutingFailure runs.
     */
    protected void findDestination(LatLng start, LatLng end, String key) {
        RoutingListener listener = new RoutingListener() {
            @Override
            public void onRoutingFailure(RouteException e) {
                try {
                    // The removal changes the global list, so a key dropped here is gone for later
                    // requests too, until the list is loaded again.
                    DNGlobalData.getInstance().getMapKeyList().remove(0);
                    if (!ValidUtil.isListEmpty(DNGlobalData.getInstance().getMapKeyList())) {
                        findDestination(start, end, DNGlobalData.getInstance().getMapKeyList().get(0));
                    } else {
                        BaseMapFragment.this.onRoutingFailure(e);
                    }
                } catch (Exception ex) {
                    // Exceptions here, such as the list being null or already empty, are logged,
                    // and neither a retry nor a failure alert follows.
                    FLog.d(Log.getStackTraceString(ex));
                }
            }

            @Override
            public void onRoutingStart() {
                BaseMapFragment.this.onRoutingStart();
            }

            @Override
            public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
                BaseMapFragment.this.onRoutingSuccess(route, shortestRouteIndex);
            }

            @Override
            public void onRoutingCancelled() {
                BaseMapFragment.this.onRoutingCancelled();
            }
        };
        // Same builder as the keyless overload, plus the explicit key.
        Routing.Builder builder = new Routing.Builder()
                .travelMode(DNGlobalData.getInstance().getRoutingMode())
                .withListener(listener)
                .waypoints(start, end)
                .key(key);
        AbstractRouting.AvoidKind[] avoidKinds = DNGlobalData.getInstance().getRoutingAvoid();
        if (!ValidUtil.isArrayEmpty(avoidKinds)) {
            builder.avoid(avoidKinds);
        }
        builder.build().execute();
    }


    /**
     * Animates over 1000 ms and reports completion or cancellation to the callback. Exceptions are
     * only printed, and then the callback is not invoked.
     */
    protected void bounds(LatLngBounds bounds, int padding, GoogleMap.CancelableCallback callback) {
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding), 1000, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the smallest bounds holding both points and fits them with getBoundPadding.
     */
    public void bounds(LatLng latLngSource, LatLng latLngDest, GoogleMap.CancelableCallback callback) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(latLngSource)
                .include(latLngDest);
        bounds(builder.build(), getBoundPadding(), callback);
    }

    /**
     * Same as the callback version but with the map's default animation duration and no callback.
     */
    protected void bounds(LatLngBounds bounds, int padding) {
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses an explicit viewport size in pixels. If the first animation throws, it retries with
     * padding 50, so a default of 100 would drop to 50.
     */
    protected void bounds(LatLngBounds bounds, int width, int height, int padding) {
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        } catch (Exception ex) {
            // The retry is not wrapped, so an exception here propagates to the caller.
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 50));
            ex.printStackTrace();
        }
    }

    /**
     * Fits both points with getBoundPadding. On any exception it falls back to a padding of 50
     * through the two-argument bounds, which catches its own errors.
     */
    protected void bounds(LatLng latLngSource, LatLng latLngDest) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(latLngSource)
                .include(latLngDest);
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), getBoundPadding()));
        } catch (Exception ex) {
            bounds(builder.build(), 50);
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 while the map is not ready, so callers can call it before onMapReady.
     */
    protected float getMapZoom() {
        return mMap != null ? mMap.getCameraPosition().zoom : 0;
    }

    protected void zoomToPosition(LatLng latLng, float zoom) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Adds a marker with a drawable resource icon at default anchor and rotation, and returns it
     * so the caller can remove or move it.
     */
    protected Marker addMarker(LatLng latLng, int rid) {
        return mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(rid)));
    }

    /**
     * The marker is rotated by bearing degrees, anchored at its left edge halfway down, and its
     * info window opens immediately with title and snippet.
     */
    protected Marker addMarker(LatLng latLng, int rid, int bearing, String title, String snippet) {
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(rid)));
        marker.setRotation(bearing);
        marker.setAnchor(0, 0.5f);
        marker.showInfoWindow();
        return marker;
    }

    /**
     * Like the resource overload but rotated by bearing degrees, with the default anchor and no
     * info window.
     */
    protected Marker addMarker(LatLng latLng, int rid, int bearing) {
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(rid)));
        marker.setRotation(bearing);
        return marker;
    }

    /**
     * Adds a circular photo marker. Nothing is returned because, when a thumbnail exists, the
     * marker is only added after Glide's load finishes.
     */
    protected void addMarkerPhoto(final LatLng latLng, Photo photo) {
        final String imgThumb;
        // Inflated with the application context and no parent, because the view is only rendered
        // into a bitmap and never attached.
        final View markerView = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker, null);
        if (photo != null) {
            // Asks the photo for a URL suited to a 40-pixel size; a null photo leads to the grey
            // placeholder path.
            imgThumb = photo.getBestResourceURLForSize(40);
        } else {
            imgThumb = null;
        }
        final RoundedImageView img = (RoundedImageView) markerView.findViewById(R.id.img);
        // With a URL, both load failure and success add the marker, grey on failure and with the
        // image on success, so the marker shows up either way.
        if (!TextUtils.isEmpty(imgThumb)) {
            Glide.with(img.getContext())
                    .load(imgThumb)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            img.setBackgroundColor(Color.parseColor("#dddddd"));
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                            if (mMap != null) {
                                mMap.addMarker(markerOptions);
                            }
                            // Returning false leaves Glide's normal target handling in place after
                            // the marker has been added.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            img.setImageBitmap(resource);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                            if (mMap != null) {
                                mMap.addMarker(markerOptions);
                            }
                            return false;
                        }
                    }).into(img);
        } else {
            // Without a URL, the grey placeholder marker is added at once. The mMap check means
            // nothing is added before the map is ready.
            img.setBackgroundColor(Color.parseColor("#dddddd"));
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
            if (mMap != null) {
                mMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Same flow as addMarkerPhoto but with the square layout and a plain ImageView.
     */
    protected void addMarkerPhotoSquare(final LatLng latLng, Photo photo) {
        final String imgThumb;
        final View markerView = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker_square, null);
        if (photo != null) {
            imgThumb = photo.getBestResourceURLForSize(40);
        } else {
            imgThumb = null;
        }
        final ImageView img = (ImageView) markerView.findViewById(R.id.img);
        if (!TextUtils.isEmpty(imgThumb)) {
            Glide.with(img.getContext())
                    .load(imgThumb)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            img.setBackgroundColor(Color.parseColor("#dddddd"));
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                            if (mMap != null) {
                                mMap.addMarker(markerOptions);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            img.setImageBitmap(resource);
                            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                            if (mMap != null) {
                                mMap.addMarker(markerOptions);
                            }
                            return false;
                        }
                    }).into(img);
        } else {
            img.setBackgroundColor(Color.parseColor("#dddddd"));
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
            if (mMap != null) {
                mMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Does nothing when the map is not ready. The callback runs only on a successful write
     * attempt, so a null bitmap or a file that cannot be opened never reaches it.
     */
    protected void snapShotMap(final OnSnapShotMapListener callBack) {
        if (mMap != null) {
            mMap.snapshot(bitmap -> {
                if (bitmap != null) {
                    // Creates the cache directory on first use.
                    File dir = new File(AppConfigs.CACHE_THUMBNAIL_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Always writes to the same file name, so each snapshot overwrites the
                    // previous one.
                    File fileSnapShot = new File(dir, "snap.jpg");
                    FileOutputStream out;
                    try {
                        out = new FileOutputStream(fileSnapShot);
                        // JPEG at quality 100. isSuccess reflects only whether compression
                        // reported success.
                        boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        if (callBack != null) {
                            // The path is passed through Uri.decode before reaching the listener.
                            callBack.onSnapShot(isSuccess, Uri.decode(fileSnapShot.getPath()));
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("snapShotMap", "Snap shot map fail");
                }
            });
        }
    }

    /**
     * Runs in three steps: request permission if it is missing, otherwise ask to turn on location
     * services if they are off, otherwise start a GPS fix. The result comes back through
     * onLocationChanged or onDetectLocationFail.
     */
    protected void detectLocation() {
        if (!PermissionUtils.isGPSPermission(getActivity())) {
            // Without permission, the system prompt is requested, and the result comes back
            // through onRequestPermissionsResult, which calls this method again.
            PermissionUtils.marshmallowGPSPermissionCheck(getActivity(), () -> onNoPermissionDetectLocation());
        } else {
            if (mMap != null) {
                // Enables the my-location layer here because onMapReady skips it when permission
                // is missing.
                mMap.setMyLocationEnabled(getMyLocationEnabled());
            }
            InternetOptions internetOptions = new InternetOptions(getActivity());
            // When services are off, the popup appears only if the subclass allows it, and the
            // progress bar is not shown.
            if (!internetOptions.canDetectLocation()) {//Không dùng định vị được
                if (allowShowDialogRequireTurnOnGPS()) {
                    PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), () -> onNoPermissionDetectLocation());
                }
            } else {
                // The bar is shown before the tracker starts and hidden by either GpsTracker
                // callback.
                showLoadingDetectLocation(true);
                new GpsTracker(getActivity()).startDetectLocation(this);
            }
        }
    }

    /**
     * Renders a detached view to a bitmap at its natural size. Measuring with UNSPECIFIED lets the
     * content decide the size, and layout at 0,0 gives the view those bounds before drawing. A
     * view that measures to zero width or height makes createBitmap throw.
     */
    private Bitmap convertView2Bitmap(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // The background drawable is drawn first, then the view itself.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Toggles the inline progress bar, using GONE so the hidden bar takes no layout space.
     */
    private void showLoadingDetectLocation(boolean isShow) {
        genericLoadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private float getBearing(LatLng begin, LatLng end) {
        return 5.0f;
    }
}
