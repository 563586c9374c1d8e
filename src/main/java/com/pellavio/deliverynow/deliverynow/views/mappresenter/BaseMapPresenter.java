/*
 * Hosts a Google map inside a presenter view: initUI swaps a CustomSupportMapFragment into the
 * layout and requests the map asynchronously, and onMapReady stores the map, applies default UI
 * settings, then hands off to subclass hooks and an optional OnExpressMapListener. Location
 * tracking is gated by permission and GPS checks, which run again when the matching activity
 * results come back. Camera, marker, polyline and snapshot helpers all act on the shared googleMap
 * field, which stays null until onMapReady runs, so some helpers check it and others catch the
 * exception. Camera changes keep centerMap current and location fixes keep currentLatLng current,
 * with a one-time zoom on the first fix.
 */
package com.pellavio.deliverynow.deliverynow.views.mappresenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.directions.route.Route;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.permissions.PermissionUtils;
import com.pellavio.common.base.CustomSupportMapFragment;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.map.OnExpressMapListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Base for map screens: subclasses supply the three abstract hooks and may override
 * isShowPinCenter and getBoundPadding, while the map callbacks it implements are all registered on
 * the map in onMapReady.
 */
@Deprecated
public abstract class BaseMapPresenter extends BaseViewPresenter implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraChangeListener {

    //Area
    protected View pinCenter;
    /**
     * Shown while waiting for a location fix and hidden on the first fix or when location cannot
     * be enabled.
     */
    protected ProgressBar progressBar;

    //Map
    private static final float MAP_ZOOM = 15f;
    /**
     * Created in initUI; setOnTouchListener and setPositionOfBtnMyLocationBottomRight depend on
     * it, so neither works before initUI.
     */
    protected CustomSupportMapFragment customSupportMapFragment;
    /**
     * Null until onMapReady; any helper that reaches it before then either returns early or
     * catches the failure.
     */
    protected GoogleMap googleMap;
    protected UiSettings uiSettings;
    /**
     * Last non-null location fix; stays null until the first fix with a location.
     */
    protected LatLng currentLatLng;
    /**
     * Camera target from the latest camera change; null until the map first reports one.
     */
    protected LatLng centerMap;
    /**
     * False until the first location change, which zooms once and sets it; resetting it to false
     * makes the next fix zoom again.
     */
    protected boolean firstZoomToCurrentLocation;

    //Listeners
    private CustomSupportMapFragment.OnTouchListener onTouchListener;
    /**
     * Optional; when set, it is told after the subclass's own onLoadMapFinish hook has run.
     */
    private OnExpressMapListener onExpressMapListener;

    //======================================ABSTRACT jobs==========================================

    protected abstract boolean getMyLocationEnabled();

    /**
     * Called last in onMapReady, after all defaults and onSettingMap, so the map is fully
     * configured here.
     */
    protected abstract void onLoadMapFinish(GoogleMap googleMap);

    /**
     * Runs after the default UI settings are applied, so anything set here overrides them.
     */
    protected abstract void onSettingMap(UiSettings uiSettings);

    //=======================================COMMON jobs===========================================

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_base_map;
    }

    @Override
    protected void initUI(View baseView) {
        // findViewById is resolved against the dn_partial_base_map layout returned by layoutId.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        pinCenter = findViewById(R.id.ic_marker_center_map);

        // A new fragment replaces whatever sits in frame_map; commitAllowingStateLoss lets the
        // swap go through even after the activity state is saved.
        customSupportMapFragment = CustomSupportMapFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_map, customSupportMapFragment).commitAllowingStateLoss();
        // Returns at once; onMapReady is called later, so googleMap is still null when initUI
        // finishes.
        customSupportMapFragment.getMapAsync(this);

        //Show or hide center pin
        pinCenter.setVisibility(isShowPinCenter() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initEvents() {
        // Passes the listener held so far, which is null unless setOnTouchListener ran earlier.
        customSupportMapFragment.setListener(onTouchListener);
    }

    /**
     * Override to return false to hide the centre pin; read once in initUI.
     */
    protected boolean isShowPinCenter() {
        return true;
    }

    @Override
    public void initData() {
    }

    //====================================API and CALLBACK=========================================

    @Override//OnMapReadyCallback
    public void onMapReady(GoogleMap googleMap) {
        // Stored first because enableMyLocationBtn, called next, calls setMyLocationEnabled on
        // this field.
        this.googleMap = googleMap;
        uiSettings = googleMap.getUiSettings();

        //Setting MyLocation
        enableMyLocationBtn();

        //Setting position for MyLocation btn
        setPositionOfBtnMyLocationBottomRight();

        //listener for map
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationButtonClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        // Defaults: no zoom buttons or map toolbar, compass and my-location button on, all
        // gestures enabled; subclasses adjust them in onSettingMap.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        // Setting all gestures such as scroll, tilt, zoom, rotate gestures
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);

        uiSettings.setMapToolbarEnabled(false);

        onSettingMap(uiSettings);
        onLoadMapFinish(googleMap);
        if (onExpressMapListener != null) {
            onExpressMapListener.onLoadMapFinish();
        }
    }

    @Override//GoogleMap.OnMyLocationButtonClickListener
    public boolean onMyLocationButtonClick() {
        // Returning true tells the map the click was handled, so the default camera move to the
        // user's position is skipped; that happens only when location cannot be detected and the
        // GPS popup is shown.
        return checkCanDetectLocation();
    }

    @Override//GoogleMap.OnMyLocationChangeListener
    public void onMyLocationChange(Location location) {
        // Hides the bar that enableMyLocationBtn shows before turning on the location layer.
        showProgressBar(false);
        if (location != null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // Only the first fix moves the camera; later fixes just refresh currentLatLng, so the user
        // can pan freely.
        if (!firstZoomToCurrentLocation) {
            firstZoomToCurrentLocation = true;
            zoomToPosition(currentLatLng);
        }
    }

    @Override//GoogleMap.OnMarkerClickListener
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes every marker click, so the map neither centres on the marker nor
        // opens its info window.
        return true;
    }

    public void setFirstZoomToCurrentLocation(boolean first) {
        firstZoomToCurrentLocation = first;
    }

    public void zoomToCurrentLocation() {
        if (currentLatLng != null)
            zoomToPosition(currentLatLng);
    }

    public void setOnTouchListener(CustomSupportMapFragment.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        // Also forwards straight to the fragment so a listener set after initEvents still takes
        // effect; needs initUI to have created the fragment.
        customSupportMapFragment.setListener(onTouchListener);
    }

    public void setOnExpressMapListener(OnExpressMapListener onExpressMapListener) {
        this.onExpressMapListener = onExpressMapListener;
    }

    //======================================PUBLIC utils===========================================

    public void setPaddingMap(int left, int top, int right, int bottom) {
        // Ignored until the map is ready; the padding changes where the map controls and camera
        // target sit.
        if (googleMap != null)
            googleMap.setPadding(left, top, right, bottom);
    }

    public Marker addMarker(LatLng latLng, @DrawableRes int iconId) {
        // Returns null when the map is not ready yet, so callers must handle a missing Marker.
        return googleMap == null ? null : googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(iconId)));
    }

    public Marker addMarker(LatLng latLng, Bitmap iconBitmap) {
        return googleMap == null ? null : googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(iconBitmap)));
    }

    public Polyline showPolyline(Route route) {
        // Stays null for a null route or when adding fails, for example before the map is ready,
        // since the exception is caught and only printed.
        Polyline polyline = null;
        if (route != null) {
            try {
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(Color.parseColor("#90057afc"));
                // Width is in screen pixels, not dp.
                polyOptions.width(10);
                polyOptions.addAll(route.getPoints());
                polyline = googleMap.addPolyline(polyOptions);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return polyline;
    }

    public void showProgressBar(boolean show) {
        // Needs initUI to have bound progressBar first.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void zoomToPosition(LatLng latLng) {
        // Uses MAP_ZOOM, so zoomToPosition(p) equals zoomToPosition(p, 15f).
        zoomToPosition(latLng, MAP_ZOOM);
    }

    protected void zoomToPosition(LatLng latLng, float zoom) {
        if (googleMap != null)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Builds a round photo marker by inflating a layout, filling its image and drawing it to a
     * bitmap; the marker is added later from the Glide callback, one new marker per call, and no
     * Marker is returned.
     */
    protected void addMarkerPhoto(LatLng latLng, Photo photo) {
        String url = null;
        final View view = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker, null);
        if (photo != null) {
            // Asks the photo for the resource best suited to size 40; with no photo url stays null
            // and the grey fallback below is used.
            url = photo.getBestResourceURLForSize(40);
        }
        final RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.img);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(roundedImageView.getContext()).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                    // On load failure the marker is still added, with a grey background instead of
                    // the photo.
                    roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));

                    if (googleMap != null)
                        googleMap.addMarker(markerOptions);

                    // Returning false lets Glide go on with its normal failure handling on the
                    // target view.
                    return false;
                }


                @Override
                public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Set here by hand because the marker bitmap is drawn right away, before Glide
                    // would put the resource into the view after this listener returns false.
                    roundedImageView.setImageBitmap(resource);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));

                    if (googleMap != null)
                        googleMap.addMarker(markerOptions);

                    return false;
                }
            }).into(roundedImageView);
        } else {
            // No url: same grey fallback as a failed load, added at once without any network call.
            roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(view)));

            if (googleMap != null)
                googleMap.addMarker(markerOptions);
        }
    }

    //====================================GRAPHS utils===========================================

    protected void setPositionOfBtnMyLocationBottomRight() {
        try {
            if (customSupportMapFragment != null) {
                // Looks up the child with id 2 in the fragment's view; if it is absent or not in a
                // RelativeLayout, nothing changes.
                final View myLocationBtn = customSupportMapFragment.getView().findViewById(2);
                if (myLocationBtn != null && myLocationBtn.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myLocationBtn.getLayoutParams();
                    // Pins the button to the parent's bottom and left edges; a rule value of 0
                    // clears the right and top alignment.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

                    // Converts 10 dp to pixels; at a display density of 2.0 that is 20 px on every
                    // side.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());
                    layoutParams.setMargins(margin, margin, margin, margin);
                    myLocationBtn.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bounds(LatLng from, LatLng to, GoogleMap.CancelableCallback callBack) {
        // Two points give the smallest box holding both; the same point twice gives a box of zero
        // size.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(from).include(to);
        LatLngBounds bounds = b.build();
        int screenPadding = getBoundPadding();
        bounds(bounds, screenPadding, callBack);
    }

    protected void bounds(LatLngBounds bounds, int screenPadding, GoogleMap.CancelableCallback callBack) {
        try {
            // Animates over 1000 ms; callBack is told when the animation finishes or is cancelled,
            // but not if this call throws, since the exception is only printed.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenPadding), 1000, callBack);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void bounds(LatLngBounds bounds, int screenPadding) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenPadding));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void bounds(LatLngBounds bounds) {
        try {
            // Fixed padding of 100 px, not getBoundPadding.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void bounds(LatLngBounds bounds, int width, int height, int padding) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        } catch (Exception ex) {
            // Retries with 50 px padding; this retry is outside any try, so a second failure
            // propagates to the caller.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 50));
            ex.printStackTrace();
        }
    }

    protected void bounds(LatLng from, LatLng to) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(from).include(to);
        LatLngBounds bounds = b.build();
        int screenPadding = getBoundPadding();
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenPadding));
        } catch (Exception ex) {
            // Retries with 50 px padding through the overload that catches and prints its own
            // failure.
            bounds(bounds, 50);
            ex.printStackTrace();
        }
    }

    protected int getBoundPadding() {
        // Default padding in pixels around the framed points; subclasses override it to change
        // framing in the two-point bounds methods.
        return 100;
    }


    public LatLng getCenterMap() {
        return centerMap;
    }

    @CallSuper
    @Override//GoogleMap.OnCameraChangeListener
    public void onCameraChange(CameraPosition cameraPosition) {
        // Overrides must call super, or getCenterMap stops tracking the camera.
        centerMap = cameraPosition.target;
    }

    public void snapShotMap(final OnSnapShotMapListener callBack) {
        if (googleMap != null) {
            // The snapshot arrives asynchronously; callBack is invoked only when the bitmap was
            // written, and not when the bitmap is null or the file cannot be opened.
            googleMap.snapshot(bitmap -> {
                if (bitmap != null) {
                    final File dir = new File(AppConfigs.CACHE_THUMBNAIL_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // A fixed name, so each snapshot overwrites the previous one.
                    File file = new File(dir, "snap.jpg");
                    try {
                        // JPEG at quality 100; success is whatever compress reports.
                        boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                        if (callBack != null) {
                            callBack.onSnapShot(success, Uri.decode(file.getPath()));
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

    //====================================PERMISSION utils===========================================
    protected void onNoPermissionDetectLocation() {
        // Called when permission or location services are refused, hiding the bar since no fix
        // will come.
        showProgressBar(false);
    }

    protected void enableMyLocationBtn() {
        // Three outcomes: ask for location permission, ask to turn on GPS or network location, or
        // enable the location layer and wait for a fix with the bar shown.
        if (!PermissionUtils.isGPSPermission(getActivity())) {
            PermissionUtils.marshmallowGPSPermissionCheck(getActivity(), this::onNoPermissionDetectLocation);
        } else {
            final InternetOptions internetOptions = new InternetOptions(getActivity());
            if (!internetOptions.canDetectLocationGpsOrNetWork()) {
                PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), this::onNoPermissionDetectLocation);
            } else {
                showProgressBar(true);
                // Needs googleMap set; the subclass decides through getMyLocationEnabled whether
                // the layer is actually turned on.
                googleMap.setMyLocationEnabled(getMyLocationEnabled());
            }
        }
    }

    protected boolean checkCanDetectLocation() {
        final InternetOptions internetOptions = new InternetOptions(getActivity());
        boolean enableGPS = internetOptions.canDetectLocation();
        if (!enableGPS) {
            PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), () -> showProgressBar(false));
        }
        // Inverted on purpose for onMyLocationButtonClick: true means location cannot be detected
        // and the click is consumed.
        return !enableGPS;
    }

    @Override//BaseViewPresenter
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three permission or settings request codes re-runs the check regardless of
        // resultCode, since the user may have changed the setting either way.
        if (requestCode == AppConfigs.REQUEST_PERMISSION_SETTING || requestCode == AppConfigs.REQUEST_LOCATION_PERMISSION_CODE || requestCode == AppConfigs.REQUEST_CODE_SETTING_GPS) {
            enableMyLocationBtn();
        }
    }

    public BaseMapPresenter(@NonNull FragmentActivity context) {
        super(context);
    }

    /**
     * Renders an off-screen view to a bitmap; returns null for a null view.
     */
    private Bitmap convertView2Bitmap(View view) {
        if (view == null)
            return null;
        // UNSPECIFIED lets the view take its natural content size, which then fixes the layout
        // bounds and the bitmap size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The view must measure to a non-zero width and height, since createBitmap rejects a zero
        // dimension.
        final Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable bgDrawable = view.getBackground();
        // The background is drawn first, then the view on top of it.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    public interface OnSnapShotMapListener {
        /**
         * uri is the decoded path of the written snapshot file; success is the compress result.
         */
        void onSnapShot(boolean success, String uri);
    }

}
