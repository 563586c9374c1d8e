/*
 * Abstract base presenter that hosts a Google map fragment, follows the device location and offers
 * helpers for markers, route polylines, camera bounds and snapshots. initUI places a
 * CustomSupportMapFragment in frame_map and requests the map asynchronously. onMapReady stores the
 * GoogleMap, registers this presenter as the map's listener, applies default UI settings and then
 * calls the subclass hooks onSettingMap and onLoadMapFinish. Location fixes arrive either from the
 * map's my-location layer or from LocationAndPermissionUtils, which also receives the lifecycle,
 * activity-result and permission callbacks forwarded here. Both routes end in onMyLocationChange,
 * which redraws the single current-location pin and zooms to it once.
 */
package com.pellavio.deliverynow.deliverynow.views.mappresenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.directions.route.Route;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.common.base.CustomSupportMapFragment;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.map.OnExpressMapListener;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.LocationAndPermissionUtils;
import com.pellavio.utils.FUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yayandroid.locationmanager.helper.LogUtils;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public abstract class NewBaseMapPresenter extends BaseViewPresenter implements
        OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraChangeListener,
        LocationListener {
    /**
     * Default zoom level used by zoomToPosition(LatLng) and by the first automatic zoom to the
     * device location.
     */
    protected static final float MAP_ZOOM = 15f;
    protected ProgressBar progressBar;
    protected UiSettings uiSettings;
    protected View pinCenter;
    /**
     * Kept so initEvents can attach the listener to the fragment; setOnTouchListener updates both
     * this field and the fragment.
     */
    private CustomSupportMapFragment.OnTouchListener onTouchListener;
    protected CustomSupportMapFragment customSupportMapFragment;
    /**
     * The one marker that shows the device location; each fix removes it and adds a new one rather
     * than moving it.
     */
    private Marker currentLocationPin;
    private OnExpressMapListener onExpressMapListener;
    /**
     * Stays false until the first location callback, which zooms once and sets it; calling
     * setFirstZoomToCurrentLocation(false) re-arms that zoom.
     */
    protected boolean firstZoomToCurrentLocation;
    protected GoogleMap googleMap;
    protected LatLng currentLatLng;
    /**
     * Camera target, refreshed on every camera change; null until the map reports its first camera
     * position.
     */
    protected LatLng centerMap;
    private ProgressDialog progressDialog;
    /**
     * Field initializers run after super(activity) returns, so getActivity() sees whatever the
     * superclass constructor stored. This presenter is passed in as the LocationListener that
     * receives fixes and process-type changes.
     */
    private LocationAndPermissionUtils locationAndPermissionUtils = LocationAndPermissionUtils.init(getActivity(), this);

    public NewBaseMapPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_base_map;
    }

    @Override
    protected void initUI(View view) {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        pinCenter = findViewById(R.id.ic_marker_center_map);
        // A new fragment replaces whatever is in frame_map; commitAllowingStateLoss keeps the
        // commit from throwing if the activity state was already saved.
        customSupportMapFragment = CustomSupportMapFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_map, customSupportMapFragment)
                .commitAllowingStateLoss();
        // googleMap stays null until onMapReady runs, so the map helpers below do nothing or fail
        // until then.
        customSupportMapFragment.getMapAsync(this);
        // Subclasses hide the centre pin by overriding isShowPinCenter.
        pinCenter.setVisibility(isShowPinCenter() ? View.VISIBLE : View.GONE);
        // The dialog is built once here and only shown or dismissed later by the
        // detecting-location helpers.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(FUtils.getString(R.string.dn_msg_detecting_location));
    }

    @Override
    protected void initEvents() {
        // Attaches whatever listener was set before this point, possibly null; a later
        // setOnTouchListener call attaches its own listener directly.
        customSupportMapFragment.setListener(onTouchListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void resume() {
        super.resume();
        // Each lifecycle step is forwarded after the superclass has handled it, so the location
        // helper starts and stops together with the presenter.
        locationAndPermissionUtils.onResume();
    }

    @Override
    public void pause() {
        super.pause();
        locationAndPermissionUtils.onPause();
    }

    @Override
    public void destroy() {
        super.destroy();
        locationAndPermissionUtils.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        uiSettings = googleMap.getUiSettings();
        // The fragment view exists by now, which the my-location button lookup needs.
        setPositionOfBtnMyLocationBottomRight();
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationButtonClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        // The subclass hook runs after the defaults so it can override any of them.
        onSettingMap(uiSettings);
        onLoadMapFinish(googleMap);
        // The external listener is told last, after the subclass has finished its own setup in
        // onLoadMapFinish.
        if (onExpressMapListener != null) {
            onExpressMapListener.onLoadMapFinish();
        }
    }

    /**
     * True once onMapReady has stored the map.
     */
    public boolean checkValid() {
        return googleMap != null;
    }

    public void setPaddingBottomMap(int bottomPadding) {
        if (checkValid()) {
            googleMap.setPadding(0, 0, 0, bottomPadding);
        }
    }

    protected abstract boolean getMyLocationEnabled();

    protected abstract void onLoadMapFinish(GoogleMap googleMap);

    protected abstract void onSettingMap(UiSettings uiSettings);

    @Override
    public boolean onMyLocationButtonClick() {
        return !checkCanDetectLocation();
    }

    @Override
    public void onMyLocationChange(Location location) {
        showProgressBar(false);
        if (location != null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (currentLocationPin != null) {
                currentLocationPin.remove();
            }
            // The vector is rasterised again on every fix. addMarker returns null before the map
            // is ready, so currentLocationPin can be null.
            currentLocationPin = addMarker(currentLatLng, bitmapDescriptorFromVector(R.drawable.dn_ic_vector_current_pin));
        }
        if (!firstZoomToCurrentLocation) {
            firstZoomToCurrentLocation = true;
            zoomToPosition(currentLatLng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the location helper see the result of the screens it opened, such as a
        // location-settings request.
        locationAndPermissionUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so a permission answer can continue the location flow that
        // checkRequirePermission started.
        locationAndPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected boolean isShowPinCenter() {
        return true;
    }

    @Override
    @CallSuper
    public void onCameraChange(CameraPosition cameraPosition) {
        // Overrides must call super, as @CallSuper requires; otherwise centerMap stops tracking
        // the camera.
        centerMap = cameraPosition.target;
    }

    @Override
    public void onProcessTypeChanged(int processType) {
        // Only process types 2, 3 and 4 show the detecting dialog and log the description that the
        // helper gives for that type; other values are ignored.
        if (processType == 2 ||
                processType == 3 ||
                processType == 4) {
            showProgressDetectingLocation();
            LogUtils.logD(locationAndPermissionUtils.getProcessTypeChanged(processType));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        closeProgressDetectingLocation();
        onMyLocationChange(location);
    }

    @Override
    public void onLocationFailed(int type) {
        closeProgressDetectingLocation();
        showProgressBar(false);
    }

    @Override
    public void onPermissionGranted(boolean alreadyHadPermission) {
        Log.d(TAG, "onPermissionGranted");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProviderDisabled");
    }

    public void checkRequirePermission() {
        // Starts the permission and GPS flow, whose outcome comes back through the callbacks
        // above.
        locationAndPermissionUtils.checkRequirePermission();
    }

    //region public method

    public void setFirstZoomToCurrentLocation(boolean firstZoomToCurrentLocation) {
        this.firstZoomToCurrentLocation = firstZoomToCurrentLocation;
    }

    public void zoomToCurrentLocation() {
        // Does nothing until at least one fix has set currentLatLng.
        if (currentLatLng != null) {
            zoomToPosition(currentLatLng);
        }
    }

    public void setOnTouchListener(CustomSupportMapFragment.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        // Must be called after initUI, since it uses the fragment created there.
        customSupportMapFragment.setListener(onTouchListener);
    }

    public void setOnExpressMapListener(OnExpressMapListener onExpressMapListener) {
        this.onExpressMapListener = onExpressMapListener;
    }

    public void setPaddingMap(int left, int top, int right, int bottom) {
        if (googleMap != null) {
            googleMap.setPadding(left, top, right, bottom);
        }
    }

    /**
     * All three overloads centre the icon on the position (anchor 0.5, 0.5) and return null while
     * the map is not ready.
     */
    public Marker addMarker(LatLng latLng, int pin) {
        if (googleMap != null) {
            return googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(pin))
                    .anchor(0.5f, 0.5f));
        }
        return null;
    }

    public Marker addMarker(LatLng latLng, Bitmap bitmap) {
        if (googleMap != null) {
            return googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, 0.5f));
        }
        return null;
    }

    public Marker addMarker(LatLng latLng, BitmapDescriptor bitmap) {
        if (googleMap != null) {
            return googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap)
                    .anchor(0.5f, 0.5f));
        }
        return null;
    }

    /**
     * Draws the route points as a 10-pixel line in a fixed colour. Any exception, including one
     * from a map that is not ready yet, is caught and the method returns null; a null route also
     * returns null.
     */
    public Polyline showPolyline(Route routes) {
        Polyline mapPolyLine = null;
        if (routes != null) {
            try {
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(Color.parseColor("#90057afc"));
                polyOptions.width(10);
                polyOptions.addAll(routes.getPoints());
                mapPolyLine = googleMap.addPolyline(polyOptions);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mapPolyLine;
    }

    public void showProgressBar(boolean show) {
        // progressBar is assigned in initUI, so this must not run before it.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void zoomToPosition(LatLng latLng) {
        zoomToPosition(latLng, NewBaseMapPresenter.MAP_ZOOM);
    }

    protected void zoomToPosition(LatLng latLng, float zoom) {
        // Animates rather than jumps; it does nothing before the map is ready.
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Builds a marker from an inflated layout holding a round image. With a usable URL for size
     * 40, Glide loads it and both the success and the failure callbacks render the whole view to a
     * bitmap and add the marker. Without a photo or with an empty path, the grey placeholder
     * marker is added at once. The marker is not returned and uses the default anchor.
     */
    protected void addMarkerPhoto(final LatLng latLng, Photo photo) {
        String path = null;
        final View markerView = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker, null);
        if (photo != null) {
            path = photo.getBestResourceURLForSize(40);
        }
        final RoundedImageView roundedImageView = (RoundedImageView) markerView.findViewById(R.id.img);
        if (!TextUtils.isEmpty(path)) {
            // Both callbacks return false, so Glide still delivers the result to the image view as
            // well.
            Glide.with(roundedImageView.getContext()).load(path).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));
                    final MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                    if (googleMap != null) {
                        googleMap.addMarker(markerOptions);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    roundedImageView.setImageBitmap(resource);
                    final MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                    if (googleMap != null) {
                        googleMap.addMarker(markerOptions);
                    }
                    return false;
                }
            }).into(roundedImageView);
        } else {
            roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));
            final MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
            if (googleMap != null) {
                googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Same flow as addMarkerPhoto with a square layout and a plain ImageView. A load failure sets
     * a grey drawable as the image, while a missing path sets a grey background instead.
     */
    protected void addMarkerPhotoSquare(final LatLng latLng, Photo photo) {
        String path = null;
        final View markerView = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker_square, null);
        if (photo != null) {
            path = photo.getBestResourceURLForSize(40);
        }
        final ImageView imageView = (ImageView) markerView.findViewById(R.id.img);
        if (!TextUtils.isEmpty(path)) {
            Glide.with(imageView.getContext()).load(path).asBitmap().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    ColorDrawable drawable = new ColorDrawable(Color.parseColor("#dddddd"));
                    imageView.setImageDrawable(drawable);
                    final MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                    if (googleMap != null) {
                        googleMap.addMarker(markerOptions);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    imageView.setImageBitmap(resource);
                    final MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
                    if (googleMap != null) {
                        googleMap.addMarker(markerOptions);
                    }
                    return false;
                }
            }).into(imageView);
        } else {
            imageView.setBackgroundColor(Color.parseColor("#dddddd"));
            final MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(markerView)));
            if (googleMap != null) {
                googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Moves the my-location button, looked up as the child view with id 2 in the fragment view, to
     * the bottom-left corner with 10 dp margins. This works only when the button sits in a
     * RelativeLayout; any exception, such as a null fragment view, is printed and ignored.
     */
    protected void setPositionOfBtnMyLocationBottomRight() {
        try {
            if (customSupportMapFragment != null) {
                int yourLocationButtonId = 2;
                final View locationButton = customSupportMapFragment.getView().findViewById(yourLocationButtonId);
                if (locationButton != null) {
                    if (locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        // Get the button view's layout parameters
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                        // Align it to - parent BOTTOM|LEFT
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        // Update margins, set to 10dp
                        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());
                        layoutParams.setMargins(margin, margin, margin, margin);

                        // A value of 0 clears these rules, so the earlier top and right alignment
                        // no longer competes with the new bottom-left rules.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

                        // Set the layout parameters to the button
                        locationButton.setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fits the camera to the two points plus getBoundPadding() pixels on each side, animating over
     * one second and then notifying the callback.
     */
    public void bounds(LatLng sourcePosition, LatLng destinationPosition, GoogleMap.CancelableCallback cancel) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(sourcePosition);
        b.include(destinationPosition);
        LatLngBounds bounds = b.build();
        bounds(bounds, getBoundPadding(), cancel);
    }

    protected void bounds(LatLngBounds bounds, int padding, GoogleMap.CancelableCallback callback) {
        try {
            // Animation length in milliseconds.
            final int duration = 1000;
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding), duration, callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Exceptions, including those from a map that is not ready yet, are printed and the camera
     * stays where it is.
     */
    protected void bounds(LatLngBounds b, int padding) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b, padding));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same as the padded overload with a fixed 100-pixel padding.
     */
    protected void bounds(LatLngBounds b) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b, 100));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses an explicit width and height instead of the map's own size. If the first call throws,
     * it retries with padding 50, and an exception from that retry is not caught here.
     */
    protected void bounds(LatLngBounds b, int width, int height, int padding) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b, width, height, padding));
        } catch (Exception ex) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b, width, height, 50));
            ex.printStackTrace();
        }
    }

    /**
     * Animates without a callback. If the padded call throws, it falls back to bounds(b, 50),
     * which catches its own exceptions.
     */
    protected void bounds(LatLng sourcePosition, LatLng destinationPosition) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(sourcePosition);
        b.include(destinationPosition);
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), getBoundPadding()));
        } catch (Exception ex) {
            bounds(b.build(), 50);
            ex.printStackTrace();
        }
    }

    /**
     * Subclasses override this to change the padding used by both two-point bounds overloads.
     */
    protected int getBoundPadding() {
        return 100;
    }

    public LatLng getCenterMap() {
        return centerMap;
    }
    //endregion

    public interface OnSnapShotMapListener {
        /**
         * success is the result of the JPEG compression; path is the decoded file path of the
         * written snapshot.
         */
        void onSnapShot(boolean success, String path);
    }

    /**
     * Captures the map asynchronously and writes it at quality 100 to snap.jpg in the thumbnail
     * cache directory, overwriting the previous snapshot. The callback fires only when a bitmap
     * was produced and the file could be opened; a null bitmap or a FileNotFoundException ends
     * without a callback.
     */
    public void snapShotMap(final OnSnapShotMapListener callBack) {
        if (googleMap != null) {
            googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    if (bitmap != null) {
                        final File thumbnailDir = new File(AppConfigs.CACHE_THUMBNAIL_DIR);
                        if (!thumbnailDir.exists()) {
                            thumbnailDir.mkdirs();
                        }
                        final File compressed = new File(thumbnailDir, "snap.jpg");
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(compressed);
                            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            if (callBack != null) {
                                callBack.onSnapShot(success, Uri.decode(compressed.getPath()));
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.i("snapShotMap", "Snap shot map fail");
                    }
                }
            });
        }
    }

    // region require permission
    protected void onNoPermissionDetectLocation() {
        // Hook for subclasses; by default it only hides the progress bar.
        showProgressBar(false);
    }

    // check permission
    protected boolean checkCanDetectLocation() {
        // Detection needs both the location permission and GPS to be on; onMyLocationButtonClick
        // relies on this.
        return locationAndPermissionUtils.hasPermission() && locationAndPermissionUtils.hasTurnOnGps();
    }
    //endregion

    //region progress detect location
    private void showProgressDetectingLocation() {
        // Shows the dialog only while the activity exists and is not finishing, and never twice.
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    private void closeProgressDetectingLocation() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    //endregion

    // private method
    private Bitmap convertView2Bitmap(View view) {
        // The inflated view was never attached, so it is measured with UNSPECIFIED to get its
        // natural size and laid out at the origin before being drawn. The result is an ARGB_8888
        // bitmap of that size, with the background drawn first and the view drawn on top; a null
        // view gives null.
        Bitmap returnedBitmap = null;
        if (view != null) {
            // Define a bitmap with the same size as the view
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            // Bind a canvas to it
            Canvas canvas = new Canvas(returnedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            // Get the view's background
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                // Has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            }
            // Draw the view on the canvas
            view.draw(canvas);
        }
        return returnedBitmap;
    }

    public BitmapDescriptor bitmapDescriptorFromVector(int vectorResId) {
        // The drawable is drawn at its intrinsic size, so the id must name a drawable whose
        // intrinsic width and height are positive, or bitmap creation fails.
        Drawable vectorDrawable = ContextCompat.getDrawable(getContext(), vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
