/*
 * Hosts a Google map in a child map fragment and offers drawing helpers for it: drawable markers,
 * a route polyline, a fee badge marker and photo markers, plus camera moves that fit bounds or
 * zoom to a point. initUI swaps the map fragment into the layout and asks for the map
 * asynchronously, so googleMap stays null until onMapReady and most helpers either check it or
 * catch the resulting exception. onMapReady wires the location, button and marker listeners,
 * applies UI settings, then runs the subclass hooks and finally the external OnExpressMapListener.
 * The fee marker and its ExpressNowFee are kept as shared state so that a tap on that marker can
 * open the fee detail dialog.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.directions.route.Route;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.permissions.PermissionUtils;
import com.pellavio.common.base.CustomSupportMapFragment;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs.DetailShipExpressNowFeeDialog;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Subclasses can change its behavior by overriding the protected hooks getMyLocationEnabled,
 * onSettingMap, onLoadMapFinish and getBoundPadding.
 */
@Deprecated
public class ExpressMapPresenter extends BaseViewPresenter implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMarkerClickListener {


    /**
     * Default zoom used by zoomToPosition(LatLng), and so by the camera move on the first location
     * fix.
     */
    private final static float MAP_ZOOM = 15;

    protected CustomSupportMapFragment customSupportMapFragment;
    /**
     * Null until onMapReady runs, so every caller must tolerate the time before the map arrives.
     */
    protected GoogleMap googleMap;
    private UiSettings uiSettings;
    private OnExpressMapListener onExpressMapListener;

    /**
     * Held so initEvents can apply it; setOnTouchListener also pushes it straight to the map
     * fragment.
     */
    private CustomSupportMapFragment.OnTouchListener onTouchListener;

    private ProgressBar progressBar;

    /**
     * Fee last passed to showMarkerInfoFee, read when markerInfoFee is tapped.
     */
    private ExpressNowFee expressNowFee;
    private Marker markerInfoFee;


    /**
     * Set by the first non-null location fix so the camera jumps to the user only once per
     * presenter.
     */
    private boolean firstZoomToCurrentLocation;

    public ExpressMapPresenter(@NonNull FragmentActivity activity) {
        super(activity);
    }


    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_express_map;
    }

    @Override
    protected void initUI(View view) {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        customSupportMapFragment = CustomSupportMapFragment.newInstance();
        // commitAllowingStateLoss lets the swap go through even after the activity saved its
        // state, at the cost of the change being lost if that state is restored.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.express_map, customSupportMapFragment)
                .commitAllowingStateLoss();
        // The map arrives later through onMapReady; until then googleMap is null.
        customSupportMapFragment.getMapAsync(this);
    }

    @Override
    protected void initEvents() {
        // onTouchListener is usually still null here; a later setOnTouchListener call installs the
        // real one.
        customSupportMapFragment.setListener(onTouchListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        uiSettings = this.googleMap.getUiSettings();

        enableMyLocationBtn();
        setPositionOfBtnMyLocationBottomRight();

        this.googleMap.setOnMyLocationChangeListener(this);
        this.googleMap.setOnMyLocationButtonClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);

        // Built-in zoom buttons and the map toolbar are turned off, while gestures, the compass
        // and the my-location button stay on.
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);

        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);

        uiSettings.setMapToolbarEnabled(false);

        // Runs after the defaults above so an override can change any of them.
        onSettingMap(uiSettings);

        onLoadMapFinish();

        // Called last, after both hooks, so the external listener sees a fully configured map.
        if (onExpressMapListener != null) {
            onExpressMapListener.onLoadMapFinish();
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning true consumes the click and stops the default camera move; that happens only
        // when location cannot be detected and the GPS popup was shown.
        return checkCanDetectLocation();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Every fix hides the progress bar, even a null one.
        showProgressBar(false);
        // Example: fixes A, B and C arrive; only A moves the camera, to A at zoom 15, and B and C
        // leave it alone.
        if (!firstZoomToCurrentLocation && location != null) {
            firstZoomToCurrentLocation = true;
            zoomToPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // While no fee marker exists, markerInfoFee is null and this comparison is false.
        if (marker.equals(markerInfoFee)) {
            //showDialog
            showDialogDetailShipFee(expressNowFee);
        }
        // Returning false keeps the map's default marker handling for every marker, the fee marker
        // included.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-check my location button after returning from location requests
        if (requestCode == AppConfigs.REQUEST_PERMISSION_SETTING
                || requestCode == AppConfigs.REQUEST_LOCATION_PERMISSION_CODE
                || requestCode == AppConfigs.REQUEST_CODE_SETTING_GPS) {
            enableMyLocationBtn();
        }
    }

    /**
     * Must be called after initUI, because customSupportMapFragment is used without a null check.
     */
    public void setOnTouchListener(CustomSupportMapFragment.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        customSupportMapFragment.setListener(onTouchListener);
    }

    public void setOnExpressMapListener(OnExpressMapListener onExpressMapListener) {
        this.onExpressMapListener = onExpressMapListener;
    }

    /**
     * Calls made before the map is ready are dropped, not queued.
     */
    public void setPaddingMap(int left, int top, int right, int bottom) {
        if (googleMap != null) {
            googleMap.setPadding(left, top, right, bottom);
        }
    }

    public Marker addMarker(LatLng latLng, int resId) {
        // Returns null when the map is not ready, so callers must null-check the marker.
        if (googleMap == null) return null;

        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resId));
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Returns null for a null route, or when drawing fails and the exception is caught, for
     * example a NullPointerException while googleMap is still null.
     */
    public Polyline showPolyline(Route route) {
        Polyline polyline = null;
        if (route != null) {
            try {
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(Color.parseColor("#90057afc"));
                // Width is in screen pixels.
                polyOptions.width(10);
                polyOptions.addAll(route.getPoints());
                polyline = googleMap.addPolyline(polyOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return polyline;
    }

    public Marker showMarkerInfoFee(ExpressNowFee result, LatLng position) {
        // Stored before the null checks, so a later tap uses this fee even when no marker is drawn
        // now.
        expressNowFee = result;
        Marker marker = null;

        if (googleMap == null || result == null || position == null) return null;
        // Inflated without a parent because the view is only rendered to a bitmap and never
        // attached.
        View customMarkerView = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_marker_info_express_now_fee, null);

        TextView distance = customMarkerView.findViewById(R.id.txt_distance);
        TextView price = customMarkerView.findViewById(R.id.txt_price);
        distance.setText(result.getValue().getText());
        price.setText(result.getCost().getText());
        // Anchor (0.5, 1) puts the bottom centre of the badge on the position, so the badge sits
        // just above that point.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(position)
                .anchor(0.5f, 1)
                .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(customMarkerView)));
        marker = googleMap.addMarker(markerOptions);

        // Kept so onMarkerClick can recognise taps on this badge; a new call replaces the
        // reference, and removing the previous marker is left to the caller.
        markerInfoFee = marker;
        return marker;
    }

    public void showProgressBar(boolean isShow) {
        // Requires initUI to have run, otherwise progressBar is null.
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook checked by enableMyLocationBtn; subclasses can return false.
     */
    protected boolean getMyLocationEnabled() {
        return true;
    }

    /**
     * Empty hook called from onMapReady with the already configured UiSettings.
     */
    protected void onSettingMap(UiSettings uiSettings) {

    }

    protected void onLoadMapFinish() {

    }

    protected void zoomToPosition(LatLng position) {
        zoomToPosition(position, MAP_ZOOM);
    }

    /**
     * Animates rather than jumps, and does nothing before the map is ready.
     */
    protected void zoomToPosition(LatLng position, float zoomLevel) {
        if (googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
        }
    }

    /**
     * The marker icon is a bitmap snapshot of a small layout with a rounded image, so the marker
     * is added only after the image load ends, successfully or not, when the snapshot can include
     * the result.
     */
    protected void addMarkerPhoto(LatLng position, Photo photo) {
        String thumbnailUrl = null;
        //Make marker when load error or no image
        final View customMarkerView = LayoutInflater.from(ApplicationConfigs.getInstance().getApplication()).inflate(R.layout.dn_partial_image_maker, null);

        if (photo != null) {
            // Asks the photo for a URL suited to size 40; with a null photo the URL stays null and
            // the placeholder branch below runs.
            thumbnailUrl = photo.getBestResourceURLForSize(40);
        }

        final RoundedImageView roundedImageView = customMarkerView.findViewById(R.id.img);

        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(roundedImageView.getContext())
                    .load(thumbnailUrl)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // On failure a flat fallback background is painted so the marker still
                            // shows a shape.
                            roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(position)
                                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(customMarkerView)));

                            if (googleMap != null) {
                                googleMap.addMarker(markerOptions);
                            }
                            // Returning false lets Glide go on with its own failure handling for
                            // the image view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The image is set before the snapshot so that the marker bitmap
                            // contains it.
                            roundedImageView.setImageBitmap(resource);

                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(position)
                                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(customMarkerView)));

                            if (googleMap != null) {
                                googleMap.addMarker(markerOptions);
                            }
                            // Returning false lets Glide also put the bitmap into
                            // roundedImageView; this no longer changes the marker already created.
                            return false;
                        }
                    })
                    .into(roundedImageView);
        } else {
            // With no URL the marker is built at once on the fallback background.
            roundedImageView.setBackgroundColor(Color.parseColor("#dddddd"));

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertView2Bitmap(customMarkerView)));

            if (googleMap != null) {
                googleMap.addMarker(markerOptions);
            }
        }
    }

    /**
     * Moves a map-fragment view, found by a fixed id, only when it is laid out in a
     * RelativeLayout; any failure, such as the fragment view not existing yet, is printed and
     * ignored.
     */
    protected void setPositionOfBtnMyLocationBottomRight() {
        try {
            if (customSupportMapFragment != null) {

                int id = 0x2;
                View myLocation = customSupportMapFragment.getView().findViewById(id);
                if (myLocation != null && myLocation.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myLocation.getLayoutParams();
                    // position on left bottom
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    // The one-argument addRule sets the rule to true; passing 0 on the next two
                    // lines clears the right and top rules so they cannot pull the view away.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

                    // 10 dp converted to pixels for the current screen, e.g. 30 px at density 3.0.
                    int padding = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics()
                    );
                    layoutParams.setMargins(padding, padding, padding, padding);
                    myLocation.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the bounds over 1000 ms and reports to callback; an exception, such as a null map or
     * one not yet laid out, is printed and the camera stays where it is.
     */
    protected void bounds(LatLngBounds bounds, int padding, GoogleMap.CancelableCallback callback) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding), 1000, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void bounds(LatLngBounds bounds, int padding) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a fixed padding of 100 pixels.
     */
    protected void bounds(LatLngBounds bounds) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The explicit viewport size lets this work before the map view has been laid out.
     */
    protected void bounds(LatLngBounds bounds, int width, int height, int padding) {
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
        } catch (Exception e) {
            // Retries with padding 50 outside the try, so a second failure reaches the caller.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, 50));
            e.printStackTrace();
        }
    }


    /**
     * Fits the camera to two points using getBoundPadding; on failure it falls back to the
     * two-argument overload with padding 50, which swallows any further error.
     */
    protected void bounds(LatLng startLatLng, LatLng endLatLng) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startLatLng)
                .include(endLatLng);
        try {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), getBoundPadding()));
        } catch (Exception e) {
            bounds(builder.build(), 50);
            e.printStackTrace();
        }
    }


    /**
     * Hook for the two-point bounds; 100 pixels by default.
     */
    protected int getBoundPadding() {
        return 100;
    }

    @SuppressWarnings("MissingPermission")
    private void enableMyLocationBtn() {
        if (googleMap == null) return;

        if (getMyLocationEnabled()) {

        }
    }

    /**
     * Measuring with UNSPECIFIED lets the detached view take its wrap-content size, and the bitmap
     * gets exactly that size; a view that measures to zero width or height makes
     * Bitmap.createBitmap throw.
     */
    private Bitmap convertView2Bitmap(View view) {
        if (view == null) return null;

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
        Drawable drawable = view.getBackground();
        if (drawable != null)
            drawable.draw(canvas);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Shows the dialog only for a non-null fee whose isShipFee is true; state loss is allowed so a
     * tap after the activity saved its state does not crash.
     */
    private void showDialogDetailShipFee(ExpressNowFee expressNowFee) {
        if (expressNowFee == null || !expressNowFee.isShipFee())
            return;

        DetailShipExpressNowFeeDialog detailShipExpressNowFeeDialog = DetailShipExpressNowFeeDialog.newInstance(expressNowFee);
        detailShipExpressNowFeeDialog.showAllowingStateLoss(getActivity().getSupportFragmentManager(), "DetailShipExpressNowFeeDialog");
    }

    /**
     * Returns true only when location cannot be detected; the popup's follow-up action hides the
     * progress bar.
     */
    private boolean checkCanDetectLocation() {
        boolean showPopup = false;
        InternetOptions internetOptions = new InternetOptions(getActivity());
        if (!internetOptions.canDetectLocation()) {
            showPopup = true;

            PermissionUtils.showPopupRequireTurnOnGPS(getActivity(), new PermissionUtils.NextActionListener() {
                @Override
                public void nextAction() {
                    showProgressBar(false);
                }
            });

        }
        return showPopup;
    }

}
