/*
 * Hosts a Google map in a child fragment and adds location detection, driving routes, markers,
 * camera moves, snapshots and a loading dialog for subclasses. setUpUI binds the views and calls
 * initMap, which commits the map fragment and requests the map; onMapReady then stores mMap,
 * applies default UI settings, lets the subclass adjust them through onSettingMap and
 * onLoadMapFinish, and may start detectLocation. Location fixes come back through
 * onLocationChanged into mCurrentLocation, and routes from findDestination come back through the
 * RoutingListener callbacks. Helpers that use mMap need onMapReady to have run first.
 */
package com.pellavio.common.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseFragment;
import com.pellavio.ui.views.BoxSearchAddressView;
import com.pellavio.ui.views.MarkerPickLocationView;
import com.pellavio.utils.FLog;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UtilFuntions;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public abstract class BaseMapFragment extends BaseFragment implements OnMapReadyCallback, RoutingListener, GpsListener, GoogleMap.OnMyLocationButtonClickListener {
    public static final String       TAG                         = BaseMapFragment.class.getSimpleName();
    public static final float        MAP_ZOOM                    = 15;
    /**
     * Null until the first non-null fix arrives in onLocationChanged; a later null fix keeps the
     * last stored value.
     */
    public              LatLng       mCurrentLocation;
    protected           GoogleMap    mMap;
    protected           View         rootMap;
    protected           CustomSupportMapFragment
                                     customSupportMapFragment;
    protected           BoxSearchAddressView
                                     boxSearchAddressView;
    private             UiSettings   mUiSettings;
    private             ProgressDialog
                                     mProgressDialog;
    protected           MarkerPickLocationView mMarkerPickLocationView;
    /**
     * Created in initMap; it only carries the delayed showLoading post, which onDestroy drains.
     */
    private             Handler      mHandler;
    private             ViewGroup    llOverLayMap, llBottom;

    @Override
    protected int layoutId() {
        return R.layout.fragment_base_map;
    }

    /**
     * Final so the start-up order stays fixed: the progress dialog must exist before initMap,
     * whose delayed showLoading uses it.
     */
    @Override
    protected final void setUpUI() {
        rootMap = findViewId(R.id.root_map);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(com.pellavio.login.R.string.TEXT_LOADING));
        mProgressDialog.setCancelable(false);
        boxSearchAddressView = (BoxSearchAddressView) findViewId(R.id.box_search_address);
        boxSearchAddressView.setActivity(getActivity());
        mMarkerPickLocationView = (MarkerPickLocationView) findViewId(R.id.marker_pick_location);
        llOverLayMap = (ViewGroup) findViewId(R.id.ll_overlay_map);
        llBottom = (ViewGroup) findViewId(R.id.ll_bottom);
        boxSearchAddressView.setTextHint(getString(R.string.txt_input_your_address));
        initMap();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results carrying either of these two request codes start detection again; other codes
        // are ignored here.
        if (requestCode == 223 || requestCode == 219) {
            detectLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Second half of the permission round trip begun in detectLocation: if the GPS permission
        // is now held, detection restarts; a denial does nothing further here.
        if (requestCode == PermissionUtils.REQUEST_GPS_PERMISSION) {
            if (PermissionUtils.isGPSPremission(getActivity())) {
                detectLocation();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mUiSettings = mMap.getUiSettings();
        // setMyLocationEnabled needs a location permission at runtime, so when the subclass wants
        // the layer but neither fine nor coarse is granted the call is skipped and only logged;
        // detectLocation enables the layer later once permission exists.
        if (getMyLocationEnabled() && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission
                (getActivity(), android.Manifest.permission
                        .ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            FLog.e(TAG, "getMyLocationEnabled() is " + getMyLocationEnabled()
                    + " so need check permission android.permission" +
                    ".ACCESS_FINE_LOCATION & android.permission.ACCESS_COARSE_LOCATION");
        } else
            mMap.setMyLocationEnabled(getMyLocationEnabled());
        mMap.setOnMyLocationButtonClickListener(this);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setTiltGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        // The subclass hooks run after the defaults, so onSettingMap can override any of them, and
        // onLoadMapFinish sees a ready mMap.
        onSettingMap(mUiSettings);
        onLoadMapFinish();
        mMap.setOnMyLocationButtonClickListener(this);
        if (autoDetectLocation()) detectLocation();
        // Detection is asynchronous, so the dialog is dismissed here without waiting for a fix.
        hiddenLoading();
    }

    protected abstract void onSettingMap(UiSettings uiSettings);

    protected abstract void onLoadMapFinish();

    protected abstract boolean autoDetectLocation();

    protected abstract boolean getMyLocationEnabled();

    @Override
    public boolean onMyLocationButtonClick() {
        return checkCanDetectLocation();
    }

    /**
     * A non-null fix is only stored, with no camera move and no dialog change; a null fix
     * dismisses loading and reports failure through onDetectLocationFail, which subclasses may
     * override.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            mCurrentLocation = new LatLng(location.getLatitude(), location
                    .getLongitude());
        } else {
            hiddenLoading();
            onDetectLocationFail();
        }
    }

    protected void onDetectLocationFail() {
        String message = UtilFuntions.getString(com.pellavio.base.R.string.txt_location_not_found);
        QuickDialogs.showAlert(getActivity(), message);
    }

    /**
     * Every routing error shows the same generic alert; the exception's details are not shown.
     */
    @Override
    public void onRoutingFailure(RouteException e) {
        String message = getActivity().getResources().getString(com.pellavio.tablenow.R.string.txt_routing_failure);
        QuickDialogs.showAlert(getActivity(), message);
    }

    @Override
    public void onRoutingStart() {

    }

    /**
     * Draws the first route on the map and moves the camera to its bounds
     */
    @Override
    public void onRoutingSuccess(ArrayList<Route> route, int shortestRouteIndex) {
        // mMap is null before onMapReady; that exception, like any other here, is printed rather
        // than thrown.
        try {
            // Removes every marker and polyline, including ones added by subclasses, before
            // drawing; a null or empty route list still leaves the map cleared.
            mMap.clear();
            if (route != null && route.size() > 0) {
                // take the first route
                Route shortestRoute = route.get(0);
                // intialize polyline
                PolylineOptions polyOptions = new PolylineOptions();
                // set colors for paths
                polyOptions.color(Color.parseColor("#90057afc"));
                // set width for paths
                polyOptions.width(20);
                // add point routes for paths
                polyOptions.addAll(shortestRoute.getPoints());
                // add paths to map
                mMap.addPolyline(polyOptions);
                // center and zoom into points
                bounds(shortestRoute.getLatLgnBounds(), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoutingCancelled() {

    }


    /**
     * Each call inflates another child into the overlay container without changing its visibility.
     */
    protected void addViewOverLayMap(@LayoutRes int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, llOverLayMap, true);
    }

    /**
     * Shows the overlay and makes it clickable so it takes touches itself; nothing in this class
     * hides it again.
     */
    protected void disableScrollMap() {
        llOverLayMap.setVisibility(View.VISIBLE);
        llOverLayMap.setClickable(true);
    }

    /**
     * Each call appends another inflated layout after making the container visible.
     */
    protected void addBottomView(@LayoutRes int layoutId) {
        llBottom.setVisibility(View.VISIBLE);
        llBottom.setClickable(false);

        LayoutInflater.from(getContext()).inflate(layoutId, llBottom, true);
    }

    /**
     * Only hides the container; inflated children stay, so a later addBottomView shows them again
     * together with the new layout.
     */
    protected void removeBottomView() {
        llBottom.setVisibility(View.GONE);
    }

    /**
     * Does nothing until initMap has created the map fragment, so callers must come after setUpUI.
     */
    public void setOnTouchListener(CustomSupportMapFragment.OnTouchListener onTouchListener) {
        if (customSupportMapFragment != null)
            customSupportMapFragment.setListener(onTouchListener);
    }

    /**
     * The map fragment replaces whatever sits in R.id.fragmentContent; getMapAsync delivers
     * onMapReady later on the main thread, so nothing after this line may rely on mMap.
     */
    private void initMap() {
        mHandler = new Handler();
        customSupportMapFragment = CustomSupportMapFragment.newInstance();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContent, customSupportMapFragment, CustomSupportMapFragment.TAG);
        fragmentTransaction.commit();
        customSupportMapFragment.getMapAsync(this);
        // The dialog appears 100 ms later rather than at once; onDestroy removes the post if the
        // fragment goes away first.
        if (isShowLoading()) {
            mHandler.postDelayed(() -> showLoading(), 100);
        }
    }

    protected abstract boolean isShowLoading();

    /**
     * Passed to PermissionUtils as the follow-up action by detectLocation and
     * checkCanDetectLocation; empty here for subclasses to override.
     */
    public void onNoPermissionDetectLocation() {

    }

    public LatLng getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Does nothing once the activity is finished and never shows a second copy; mProgressDialog
     * comes from setUpUI, so calls before it fail.
     */
    public void showLoading() {
        if (UtilFuntions.checkActivityFinished(getActivity())) return;
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hiddenLoading() {
        if (UtilFuntions.checkActivityFinished(getActivity())) return;
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void zoomToPosition(LatLng latLng) {
        zoomToPosition(latLng, MAP_ZOOM);
    }


    /**
     * Looks up the map view's child with the fixed id 0x2 and, when its layout params are
     * RelativeLayout params, pins it to the parent's bottom and left; addRule with 0 removes the
     * right and top rules. Margins are 10 dp converted to pixels, e.g. 20 px at density 2. Any
     * failure, such as a map view not yet created, is printed and the button keeps its place.
     */
    protected void setPositionOfBtnMyLocationBottomRight() {
        try {
            if (customSupportMapFragment != null) {
                View locationButton = customSupportMapFragment.getView().findViewById(0x2);
                if (locationButton != null && locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    rlp.setMargins(margin, margin, margin, margin);
                    locationButton.setLayoutParams(rlp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a driving route with the two points as the only waypoints; execute starts the
     * request and the result comes back through onRoutingStart, onRoutingSuccess, onRoutingFailure
     * or onRoutingCancelled.
     */
    protected void findDestination(LatLng origin, LatLng dest) {
        Routing routing = new Routing.Builder()
                .travelMode(AbstractRouting.TravelMode.DRIVING)
                .withListener(this)
                .waypoints(origin, dest)
                .build();
        routing.execute();
    }

    /**
     * Animates over 500 ms and reports the end or cancellation to cancelableCallback; padding is
     * in pixels around the bounds. If the call throws, the error is printed and the callback is
     * not called.
     */
    protected void bounds(LatLngBounds latLngBounds, int padding, final GoogleMap.CancelableCallback cancelableCallback) {
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding), 500, cancelableCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same camera move with the map's default animation duration and no callback.
     */
    protected void bounds(LatLngBounds latLngBounds, int padding) {
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void zoomToPosition(LatLng latLng, float zoom) {
        if (latLng != null) {
            mMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(latLng, zoom));
        }
    }

    protected Marker addMarker(LatLng latlng, int drawableId) {
        return mMap.addMarker(new MarkerOptions().position(latlng).icon
                (BitmapDescriptorFactory.fromResource(drawableId)));
    }

    /**
     * Rotation is in degrees; the anchor (0, 0.5) puts the icon's left edge, vertically centred,
     * on the position, and the info window with title and snippet opens at once.
     */
    @SuppressWarnings("deprecation")
    protected Marker addMarker(LatLng latlng, int drawableId, int rotation, String title, String snippet) {
        Marker marker = mMap.addMarker(new MarkerOptions().position(latlng).title(title)
                .snippet(snippet).icon
                        (BitmapDescriptorFactory.fromResource(drawableId)));
        marker.setRotation(rotation);
        marker.setAnchor(0.0f, 0.5f);
        marker.showInfoWindow();
        return marker;
    }

    @SuppressWarnings("deprecation")
    protected Marker addMarker(LatLng latlng, int drawableId, int rotation) {
        Marker marker = mMap.addMarker(new MarkerOptions().position(latlng).icon
                (BitmapDescriptorFactory.fromResource(drawableId)));
        marker.setRotation(rotation);
        return marker;
    }

    /**
     * Writes each snapshot as a quality-100 JPEG to snap.jpg in the cache thumbnail directory,
     * overwriting the previous one, and passes whether compress succeeded plus the file path. A
     * null bitmap is only logged and a FileNotFoundException only printed; in both cases callBack
     * is not called.
     */
    protected void snapShotMap(final OnSnapShotMapListener callBack) {
        GoogleMap.SnapshotReadyCallback snapshotReadyCallback = bitmap -> {
            if (bitmap != null) {
                File cacheDir = new File(AppConfigs.CACHE_THUMBNAIL_DIR);
                if (!cacheDir.exists()) cacheDir.mkdirs();
                File file = new File(cacheDir, "snap.jpg");
                boolean success;
                try {
                    success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                    if (callBack != null)
                        callBack.onSnapShot(success, Uri.decode(file.getPath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else Log.i("snapShotMap", "Snap shot map fail");
        };
        mMap.snapshot(snapshotReadyCallback);
    }

    /**
     * Receives the outcome of snapShotMap; imagePath is the file path passed through Uri.decode.
     */
    public interface OnSnapShotMapListener {
        void onSnapShot(boolean isSucess, String imagePath);
    }

    /**
     * Without GPS permission it asks for it and leaves the follow-up to
     * onRequestPermissionsResult, which calls back here once granted. With permission, the
     * my-location layer follows getMyLocationEnabled; if location cannot be detected the
     * turn-on-GPS popup appears, otherwise a new GpsTracker delivers fixes to onLocationChanged.
     */
    protected void detectLocation() {
        if (!PermissionUtils.isGPSPremission(getActivity())) {
            PermissionUtils.marshmallowGPSPremissionCheck(getActivity(), new PermissionUtils.NextActionListener() {
                @Override
                public void nextAction() {
                    onNoPermissionDetectLocation();
                }
            });
        } else {
            if (mMap != null) {
                mMap.setMyLocationEnabled(getMyLocationEnabled());
            }
            InternetOptions internetOptions = new InternetOptions(getActivity());
            if (!internetOptions.canDetectLocation()) {
                PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), this::onNoPermissionDetectLocation);
            } else {
                new GpsTracker(getActivity()).startDetectLocation(this);
            }
        }
    }

    /**
     * Returns the inverse of canDetectLocation so it can serve as the my-location button result:
     * true consumes the click after showing the turn-on-GPS popup, false lets the map move to the
     * user's location as usual.
     */
    protected boolean checkCanDetectLocation() {
        InternetOptions internetOptions = new InternetOptions(getActivity());
        boolean check = internetOptions.canDetectLocation();
        if (!check) {
            PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), this::onNoPermissionDetectLocation);
        }
        return !check;
    }
}
