/*
 * Wraps a Google Map embedded in a support fragment and tracks the markers, circles, polylines and
 * polygons it draws so they can be removed later. initUI finds or creates the map fragment and
 * asks for the map asynchronously, and onMapReady stores the map, installs the listeners, the
 * subclass's info window adapter and the UI settings. Until onMapReady runs, googleMap is null and
 * checkValid is false, so most drawing and camera methods return null or do nothing. Bottom
 * padding and the my-location flag set before that point are kept in fields and applied once the
 * map arrives. Subclasses supply the info window adapter and may override the empty camera and
 * click callbacks.
 */
package com.pellavio.ui.functions.search2;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.utils.SphericalUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the info window adapter built by createInfoAdapter and the view callback type held
 * in iMapView.
 */
public abstract class MapPresenter<MyInfoAdapter extends GoogleMap.InfoWindowAdapter, IMV extends MapPresenter.IMapView>
        extends BaseViewPresenter implements OnMapReadyCallback, PermissionUtils.NextActionListener
        , GoogleMap.OnMyLocationButtonClickListener
        , GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveCanceledListener
        , GoogleMap.OnMapClickListener {
    /**
     * Applied as the map's bottom padding in onMapReady and again by setPaddingBottomMap if the
     * map is already ready.
     */
    protected int paddingBottomMap;
    /**
     * Duration in milliseconds used by the camera animations that take no explicit duration.
     */
    public static final int ANIMATE_SPEEED_TURN = 1000;
    public static final int ANIMATE_SPEEED_TURN_SHORT = 500;
    protected MyInfoAdapter infoAdapter;
    public FragmentManager fragmentManager;
    protected IMV iMapView;
    public View view;
    public GoogleMap googleMap;
    /**
     * Markers added through this presenter, so that they can be highlighted, cleared or removed
     * together; markers added directly on googleMap are not tracked here.
     */
    public List<Marker> markers = new ArrayList<>();

    /**
     * Set by HightLightAMarker and read by removeSelectedMarker.
     */
    public Marker markerSelected;

    private ArrayList<Circle> circles = new ArrayList<>();
    private ArrayList<Polyline> polylines = new ArrayList<>();
    private ArrayList<Polygon> polygons = new ArrayList<>();
    /**
     * Holds the my-location request made before the map was ready; onMapReady passes it to
     * enableMyLocation.
     */
    private boolean needEnableLocation;

    public void setNeedEnableLocation(boolean needEnableLocation) {
        this.needEnableLocation = needEnableLocation;
    }

    public MapPresenter(FragmentActivity activity, View view, IMV iMapView, FragmentManager fragmentManager) {
        super(activity);
        this.view = view;
        this.iMapView = iMapView;
        this.fragmentManager = fragmentManager;
    }


    @Override
    protected int layoutId() {
        return 0;
    }

    @Override
    protected View createRootView() {
        return view;
    }

    @Override
    protected void initUI(View parent) {
        // The map fragment is looked up by the parent's id but placed into view's container id, so
        // a fragment is reused only when both ids point to the same container.
        FragmentManager fragmentManager = this.fragmentManager;
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager
                .findFragmentById(parent.getId());
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(view.getId(), supportMapFragment).commit();
        }
        // The map arrives later through onMapReady; until then checkValid stays false.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Once this field is set, checkValid becomes true and the drawing methods start working.
        this.googleMap = googleMap;
        this.googleMap.setOnMyLocationButtonClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);

        // The subclass hook runs here, so the adapter is built only once the map exists.
        infoAdapter = createInfoAdapter();
        this.googleMap.setInfoWindowAdapter(infoAdapter);

        UiSettings mUiSettings = this.googleMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setTiltGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        // Applies a my-location request that was made while googleMap was still null.
        enableMyLocation(needEnableLocation);
        // Applies any padding stored by setPaddingBottomMap before the map was ready.
        this.googleMap.setPadding(0, 0, 0, paddingBottomMap);
        this.googleMap.setOnCameraMoveListener(this);
        this.googleMap.setOnCameraIdleListener(this);
        this.googleMap.setOnCameraMoveCanceledListener(this);
        this.googleMap.setOnMapClickListener(this);
    }


    @Override
    public void nextAction() {

    }

    /**
     * The value is always kept, so a call made before the map is ready still takes effect in
     * onMapReady.
     */
    public void setPaddingBottomMap(int paddingBottomMap) {
        this.paddingBottomMap = paddingBottomMap;
        if (checkValid())
            this.googleMap.setPadding(0, 0, 0, paddingBottomMap);

    }


    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap, tinting it with the given
     * color first, and wraps the result as a marker icon.
     */
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(activity.getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * The returned marker is dropped, and nothing is added while the map is not ready. The maps
     * initializer is called after the marker attempt.
     */
    public void addMarkerToMap(Location loc) {
        LatLng origin = new LatLng(loc.getLatitude(), loc.getLongitude());
        addMarkerToMap(origin);
        MapsInitializer.initialize(CustomApplication.getInstance());
    }

    /**
     * Adds a marker with the default icon, or returns null if the map is not ready.
     */
    public Marker addMarkerToMap(LatLng latLng) {
        if (!checkValid()) return null;
        Marker googleMarker = this.googleMap.addMarker(new MarkerOptions().position(latLng));
        markers.add(googleMarker);
        return googleMarker;
    }

    /**
     * Returns null without adding anything when the map is not ready or when the resource id is
     * zero or negative.
     */
    @Nullable
    protected Marker addMarker(LatLng latLng, @DrawableRes int marker) {
        if (!checkValid()) return null;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        if (marker > 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(marker));
            Marker googleMarker = this.googleMap.addMarker(markerOptions);
            markers.add(googleMarker);
            return googleMarker;
        }
        return null;
    }

    /**
     * The drawable is converted to a bitmap at its intrinsic width and height. A null drawable
     * adds nothing and returns null.
     */
    @Nullable
    protected Marker addMarker(LatLng latLng, Drawable marker) {
        if (!checkValid()) return null;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        if (marker != null) {
            Bitmap bitmap = UtilFuntions.convertToBitmap(marker, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            BitmapDescriptor mBitMapDes = BitmapDescriptorFactory.fromBitmap(bitmap);
            markerOptions.icon(mBitMapDes);
            Marker googleMarker = this.googleMap.addMarker(markerOptions);
            markers.add(googleMarker);
            return googleMarker;
        }
        return null;
    }

    /**
     * Takes the marker off both the tracked list and the map. It relies on markerSelected having
     * been set by HightLightAMarker.
     */
    public void removeSelectedMarker() {
        markers.remove(markerSelected);
        markerSelected.remove();
    }


    /**
     * Gives every tracked marker the red default icon, except the marker equal to uMarker, which
     * turns azure and shows its info window. uMarker becomes markerSelected even when it is not in
     * the list, and in that case every marker stays red.
     */
    public void HightLightAMarker(Marker uMarker) {
        for (Marker marker : markers) {
            if (!marker.equals(uMarker)) {
                marker.setIcon(BitmapDescriptorFactory.defaultMarker(
                        BitmapDescriptorFactory.HUE_RED));
            } else {
                marker.setIcon(BitmapDescriptorFactory.defaultMarker(
                        BitmapDescriptorFactory.HUE_AZURE));
                marker.showInfoWindow();
            }

        }
        markerSelected = uMarker;
    }

    public void onDestroy() {

    }

    /**
     * Tells whether onMapReady has delivered the map; callers use it to skip work before that
     * point.
     */
    public boolean checkValid() {
        return googleMap != null;
    }

    /**
     * The index is into markers in insertion order; an index outside 0 to size minus one makes
     * List.get throw.
     */
    public void hightLightMarker(int index) {
        HightLightAMarker(markers.get(index));
    }


    /**
     * The new line is tracked in polylines so that removeAllPolines and removePoliline can take it
     * off the map.
     */
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = googleMap.addPolyline(polylineOptions);
        polylines.add(polyline);
        return polyline;
    }

    /**
     * Appends one point to the end of the line and writes the list back through setPoints, which
     * updates the drawn line.
     */
    public void addMarkerToPolyLine(Polyline polyline, LatLng latLng) {
        List<LatLng> points = polyline.getPoints();
        points.add(latLng);
        polyline.setPoints(points);
    }

    public Polygon addPolygon(PolygonOptions polyLineOpt) {
        Polygon polygon = googleMap.addPolygon(polyLineOpt);
        polygons.add(polygon);
        return polygon;
    }

    @Nullable
    public Circle addCircleWithFillColor(LatLng center, double radius, @ColorInt int fillColor) {
        // The stroke color is fully transparent and 1 px wide, so only the fill shows.
        return addCircle(center, radius, fillColor, Color.parseColor("#00000000"), 1);
    }

    @Nullable
    public Circle addCircleWithFillColor(LatLng center, double radius, @ColorInt int fillColor, @ColorInt int strockColor) {
        return addCircle(center, radius, fillColor, strockColor, 1);
    }

    @Nullable
    public Circle addCircleWithStroke(LatLng center, double radius, @ColorInt int strockColor) {
        // The fill is transparent, so only the 1 px outline shows.
        return addCircle(center, radius, Color.parseColor("#00000000"), strockColor, 1);
    }

    /**
     * Radius is in meters. A null center adds nothing and returns null; otherwise the circle is
     * drawn and kept in circles.
     */
    @Nullable
    public Circle addCircle(LatLng center, double radius, @ColorInt int fillColor, @ColorInt int strockColor, int strockWidth) {
        Circle circle = null;
        if (center != null) {
            CircleOptions cicleOption = new CircleOptions();
            cicleOption.radius(radius);
            cicleOption.fillColor(fillColor);
            cicleOption.center(center);
            cicleOption.strokeColor(strockColor);
            cicleOption.strokeWidth(strockWidth);
            circle = this.googleMap.addCircle(cicleOption);
            circles.add(circle);
        }
        return circle;
    }

    public void removeAllCircle() {
        // Every shape is removed from the map before the list is cleared, so none stay drawn
        // without a reference.
        for (int i = 0; i < circles.size(); i++) {
            circles.get(i).remove();
        }
        circles.clear();
    }

    public void removeAllPolines() {
        for (int i = 0; i < polylines.size(); i++) {
            polylines.get(i).remove();
        }
        polylines.clear();
    }

    public void removeAllPoligons() {
        for (int i = 0; i < polygons.size(); i++) {
            polygons.get(i).remove();
        }
        polygons.clear();
    }

    /**
     * Leaves markerSelected untouched, so it may still refer to a marker that is no longer on the
     * map.
     */
    public void clearMarkers() {
        if (!ValidUtil.isListEmpty(markers)) {
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).remove();
            }
            markers.clear();
        }
    }

    public void removeMaker(Marker marker) {
        markers.remove(marker);
        marker.remove();
    }

    public void removePoliline(Polyline line) {
        polylines.remove(line);
        line.remove();
    }

    public void removeCircle(Circle circle) {
        circles.remove(circle);
        circle.remove();
    }


    public void animateCamera(Location loc, GoogleMap.CancelableCallback callBack) {
        LatLng origin = new LatLng(loc.getLatitude(), loc.getLongitude());
        animateCamera(origin, callBack);
    }

    // animateCamera for multi markers
    public void animateCamera(LatLngBounds latlnBounds, int paddingPX, int mapWidthPX, int mapHeightPX, GoogleMap.CancelableCallback cancelableCallback, int animationCameraSpeedMls) {
        if (this.checkValid() && CustomApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && paddingPX < mapHeightPX && paddingPX < mapWidthPX) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latlnBounds, mapWidthPX, mapHeightPX, paddingPX);
            this.googleMap.animateCamera(cu, animationCameraSpeedMls, cancelableCallback);
        }
    }

    /**
     * Fits the bounds to the map's own size with the given padding over ANIMATE_SPEEED_TURN ms; in
     * landscape, or before the map is ready, nothing happens.
     */
    public void animateCamera(LatLngBounds latlnBounds, int paddingPX, GoogleMap.CancelableCallback cancelableCallback) {
        if (this.checkValid() && CustomApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latlnBounds, paddingPX);
            this.googleMap.animateCamera(cu, ANIMATE_SPEEED_TURN, cancelableCallback);
        }
    }


    /**
     * Uses the given bearing with a slight fixed tilt of 10 degrees.
     */
    public void animateCamera(LatLng latLng, int zoom, float bear, GoogleMap.CancelableCallback callBack) {
        if (this.checkValid()) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng)
                    .bearing(bear)
                    .tilt(10.0f)
                    .zoom(zoom)
                    .build();
            this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), ANIMATE_SPEEED_TURN, callBack);
        }
    }

    /**
     * Uses a fixed bearing of 45 and a requested tilt of 90 degrees, unlike the overload above
     * that takes a bearing.
     */
    public void animateCamera(LatLng latLng, int zoom, GoogleMap.CancelableCallback callBack) {
        if (this.checkValid()) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng).bearing(45)
                    .tilt(90)
                    .zoom(zoom)
                    .build();
            this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), ANIMATE_SPEEED_TURN, callBack);
        }
    }

    /**
     * Uses zoom level 14, so the bearing and tilt are those of the two-argument-plus-callback
     * overload above it.
     */
    public void animateCamera(LatLng latLng, GoogleMap.CancelableCallback callBack) {
        animateCamera(latLng, 14, callBack);
    }

    /**
     * A null latLng gives a Location whose latitude and longitude keep their default of 0. The
     * provider string is only a label.
     */
    public static Location convertLatLngToLocation(LatLng latLng) {
        Location location = new Location("someLoc");
        if (latLng != null) {
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
        }
        return location;
    }

    public LatLng convertLocationToLatLng(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }

    public void movetoNextTarget() {

    }

    protected abstract MyInfoAdapter createInfoAdapter();

    /**
     * Converts both points to Location and returns the initial bearing from the first point toward
     * the second, in degrees east of true north, between -180 and 180. A null point counts as
     * latitude 0, longitude 0.
     */
    public float bearingBeetweenLatLng(LatLng latlng1, LatLng latlng2) {
        Location location1 = convertLatLngToLocation(latlng1);
        Location location2 = convertLatLngToLocation(latlng2);
        return location1.bearingTo(location2);
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Does nothing unless the location permission check passes. When the map is not ready yet, the
     * flag is stored so that onMapReady applies it.
     */
    public void enableMyLocation(final boolean enable) {
        if (PermissionUtils.isGPSPremission(getContext())) {
            if (checkValid()) {
                this.googleMap.setMyLocationEnabled(enable);
            } else {
                setNeedEnableLocation(enable);
            }
        }
    }

    @Nullable
    public LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        LatLngBounds mBounds = null;
        if (center != null) {
            double distanceFromCenterToCorner = radiusInMeters * Math.sqrt(2.0);
            LatLng southwestCorner =
                    SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
            LatLng northeastCorner =
                    SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45.0);
            mBounds = new LatLngBounds(southwestCorner, northeastCorner);
        }
        return mBounds;
    }

    @Nullable
    public Location getLocationCenterMap() {
        if (checkValid()) {
            LatLng lng = googleMap.getCameraPosition().target;
            return convertLatLngToLocation(lng);
        }
        return null;
    }

    /**
     * Callbacks the hosting view supplies; the methods of this class do not call them themselves.
     */
    public interface IMapView {
        void onDetectLocation();

        Point getGuiderPoint();

        void onLocationCenterChanged(LatLng startLatlng);
    }
}
