/*
 * Shows restaurants on a Google map as colored ring markers. It also shades everything outside a
 * search circle and moves the camera so that circle fits the screen. Each marker's id is stored
 * against its restaurant in one map, and marker clicks, info-window clicks and the info window
 * adapter all look restaurants up there. When the camera stops, its target is compared with the
 * circle center: if it is farther than radius the center moves there and the view is told,
 * otherwise the view is told the position is still inside. Search results arrive through
 * onPlaceResponse, which sets radius before adding the new markers.
 */
package com.pellavio.ui.functions.search2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.post.uploadtemplate.TimeSeekDelay;
import com.pellavio.ui.functions.search2.groupsearch.place.result.IPlaceResponseListener;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.HexColorValidator;
import com.pellavio.utils.SphericalUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.intuit.sdp.R;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMapPresenter extends MapPresenter<RestaurantMapPresenter.CustoInfoWindow,
        IResMapView> implements IPlaceResponseListener {

    /**
     * Center of the search circle. setCircleLatLng and onCameraIdle set it, the latter when the
     * camera target leaves the circle; while it is null, onCameraIdle skips the distance check.
     */
    private LatLng latLngCenterCircle;
    /**
     * Keys are marker ids filled by addMarkers. The same instance is handed to the info window
     * adapter in createInfoAdapter, so clearing it here also empties the adapter's lookups.
     */
    private SimpleArrayMap<String,Restaurant> restaurantMap;
    /**
     * Used as meters, both as the offset in computeOffset and in the comparison with
     * Location.distanceTo.
     */
    public int radius;
    private TimeSeekDelay timeSeekDelay;

    public RestaurantMapPresenter(FragmentActivity activity, View parent, IResMapView iMapView,
                                  FragmentManager fragmentManager) {
        super(activity, parent, iMapView, fragmentManager);
        restaurantMap = new SimpleArrayMap<String, Restaurant>();
        // The delay helper is released in onDestroy.
        timeSeekDelay = new TimeSeekDelay(2500, new Handler());
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Markers with no restaurant entry get no info window or image loading here.
        Restaurant restaurant = restaurantMap.get(marker.getId());
        if (restaurant != null) {
            // Clears the previous marker's photo so it is not shown while the new one loads.
            infoAdapter.img.setImageDrawable(null);
            marker.showInfoWindow();
            markerSelected = marker;
            Photo photo = restaurant.getPhoto();
            if (photo != null) {
                String resourceURL = photo.getBestResourceURLForSize(200);
                ImageLoader.getInstance().load(
                        infoAdapter.img.getContext(),
                        infoAdapter.img,
                        resourceURL,
                        new Callback() {
                            @Override
                            public void onSuccess() {
                                // Info windows are drawn as a static snapshot, so the window is
                                // shown again once the photo arrives or the image would never
                                // appear.
                                markerSelected.showInfoWindow();
                            }

                            @Override
                            public void onError() {
                            }
                        });
            }
        }
        // Returning false keeps the map's default marker behavior as well, which centers the
        // camera and shows the info window.
        return false;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Registered after super.onMapReady so googleMap is already assigned; only markers known
        // to restaurantMap open a microsite.
        this.googleMap.setOnInfoWindowClickListener(marker -> {
            Restaurant restaurant = restaurantMap.get(marker.getId());
            if (restaurant != null) {
                FoodyAction.openMicrosite(restaurant.getId(), getActivity());
            }
        });
    }

    @Override
    public boolean onMyLocationButtonClick() {
        iMapView.onDetectLocation();
        // False lets the map still run its default move to the user's location.
        return false;
    }


    public void addMarkers(List<Restaurant> restaurants) {
        // A null or empty list adds nothing.
        if (!ValidUtil.isListEmpty(restaurants)) {
            // Ring thickness and marker size are converted to pixels once per batch and then
            // passed to each marker.
            int radiusCircle = FUtils.getDimensionPixelOffset(R.dimen._6sdp);
            int boundCircle = FUtils.getDimensionPixelOffset(R.dimen._18sdp);
            for (int i = 0; i < restaurants.size(); i++) {
                Marker marker = addMarker(restaurants.get(i),radiusCircle,boundCircle);
                if (marker != null) {
                    // Markers that addMarker returns as null get no entry, so clicks on them are
                    // ignored.
                    restaurantMap.put(marker.getId(), restaurants.get(i));
                }
            }
        }
    }

    /**
     * Covers a square reaching 2 degrees out from center in every direction and cuts a circular
     * hole of radius meters. Only the area outside the circle is tinted.
     */
    public void drawShadeAroundCircle(LatLng center, int color) {
        if (!checkValid())
            return;
        List<LatLng> list = new ArrayList<>();
        list.add(new LatLng(center.latitude - 2, center.longitude - 2)); // Tây Nam
        list.add(new LatLng(center.latitude - 2, center.longitude + 2)); // Đông Nam
        list.add(new LatLng(center.latitude + 2, center.longitude + 2)); // Đông Bắc
        list.add(new LatLng(center.latitude + 2, center.longitude - 2)); // Tây Bắc
        float angleStep = 1;
        List<LatLng> latLngs = new ArrayList<>();

        // Circular hole of the current radius, one point per degree
        for (int i = 0, angle = 0; i < 360; i += angleStep, angle++) {
            latLngs.add(SphericalUtil.computeOffset(center, radius, angle));
        }

        PolygonOptions polygon = new PolygonOptions();
        polygon.addAll(list)
                .addHole(latLngs)
                .strokeWidth(0)
                .fillColor(color);
        addPolygon(polygon);
    }

    public void displayRestaurantBoundCenter(LatLng latLng, int speedAnimate) {
        displayRestaurantBoundCenter(latLng, speedAnimate, null);
    }

    /**
     * Draws the shade, then animates the camera to the circle's bounds, with padding that depends
     * on paddingBottomMap.
     */
    public void displayRestaurantBoundCenter(LatLng latLng, int speedAnimate, GoogleMap.CancelableCallback callBack) {
        if (!checkValid())
            return;
        int viewWidth = UtilFuntions.getScreenWidth();
        int screenHeight = UtilFuntions.getScreenHeight();
        // Leaves 35dp of the screen height out of the layout space.
        screenHeight -= FUtils.convertDipToPixels(35);
        int paddingHor;
        // paddingVer equals screenHeight only when paddingBottomMap is 0. Then the side padding is
        // 10% of the width, otherwise 23%; for a width of 1080 that gives 108 or 248 pixels.
        int paddingVer = (screenHeight - paddingBottomMap);
        if (paddingVer == screenHeight)
            paddingHor = (int) (viewWidth * 0.1);
        else
            paddingHor = (int) (viewWidth * 0.23);
        LatLng startlocation;
        if (latLng != null)
            startlocation = latLng;
        else
            startlocation = latLngCenterCircle;
        int color = ContextCompat.getColor(getContext(), com.pellavio.base.R.color.transparent_black_percent_10);
        drawShadeAroundCircle(startlocation, color);
        LatLngBounds latLngBounds = toBounds(startlocation, radius);
        if (latLngBounds != null) {
            // The idle listener is removed during the animation so onCameraIdle cannot move the
            // circle center midway. Both onFinish and onCancel put it back.
            googleMap.setOnCameraIdleListener(null);
            animateCamera(latLngBounds, paddingHor, viewWidth, paddingVer, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    googleMap.setOnCameraIdleListener(RestaurantMapPresenter.this);
                    if (callBack != null) {
                        callBack.onFinish();
                    }
                    // Only a finished animation repositions the guider; onCancel leaves it as is.
                    moveGuiderToLatestLoc();
                }

                @Override
                public void onCancel() {
                    googleMap.setOnCameraIdleListener(RestaurantMapPresenter.this);
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }
            }, speedAnimate);
        }
    }

    @Nullable
    private Marker addMarker(Restaurant res,int radiusCircle,int boundCircle) {
        LatLng latLng = new LatLng(res.getLatitude(), res.getLongitude());
        // Fallback color, used when there is no floor or its color fails the hex check.
        String color = "#F8026D";
        Restaurant.Floor floor = res.getFloor();
        if (floor != null) {
            HexColorValidator colorValidator = new HexColorValidator();
            color = floor.getColor();
            if (!colorValidator.validate(color)) {
                color = "#F8026D";
            }
        }
        GradientDrawable circle_shape = new GradientDrawable();
        // Builds a white-filled oval ring whose stroke thickness is radiusCircle, with a diameter
        // of boundCircle.
        circle_shape.setStroke(radiusCircle, Color.parseColor(color));
        circle_shape.setSize(boundCircle, boundCircle);
        circle_shape.setShape(GradientDrawable.OVAL);
        circle_shape.setColor(Color.WHITE);
        return addMarker(latLng, circle_shape);
    }

    @Override
    public void onPlaceResponse(List<Restaurant> items, boolean refreshState, int circleRadius) {
        // True replaces all markers and their entries; false appends to those already shown.
        if (refreshState) {
            clearMarkers();
        }
        // radius is updated before the new markers are added.
        radius = circleRadius;
        addMarkers(items);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    protected CustoInfoWindow createInfoAdapter() {
        return new CustoInfoWindow(activity, restaurantMap);
    }

    @Override
    public void clearMarkers() {
        super.clearMarkers();
        // Entries are removed together with the markers, so stale ids cannot resolve to
        // restaurants.
        restaurantMap.clear();
    }

    /**
     * Inflates one window view and reuses it for every marker, refilling its fields each time.
     */
    class CustoInfoWindow implements GoogleMap.InfoWindowAdapter {

        private final View mWindow;
        private SimpleArrayMap<String, Restaurant> restaurantMap;
        private ImageView img;
        private TextView txtResName;
        private TextView txtAddress;
        private LinearLayout llDistance;
        private ImageView imgLocation;
        private TextView txtDistance;

        public CustoInfoWindow(Context context, SimpleArrayMap<String, Restaurant> restaurantMap) {
            mWindow = LayoutInflater.from(context).inflate(com.pellavio.id.activity.R.layout.info_window_res, null);
            this.restaurantMap = restaurantMap;
            img = findViewById(com.pellavio.tablenow.R.id.img);
            txtResName = findViewById(com.pellavio.id.activity.R.id.txt_res_name);
            txtAddress = findViewById(com.pellavio.id.activity.R.id.txt_address);
            llDistance = findViewById(com.pellavio.tablenow.R.id.llDistance);
            imgLocation = findViewById(com.pellavio.tablenow.R.id.img_location);
            txtDistance = findViewById(com.pellavio.id.activity.R.id.txt_distance);
        }

        /**
         * Lookup field's by view
         */
        private <V extends View> V findViewById(int viewId) {
            return (V) mWindow.findViewById(viewId);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Because getInfoWindow returns a non-null view, the whole window is custom and
            // getInfoContents is not consulted. With no entry, the view is returned as it was last
            // filled.
            Restaurant restaurant = restaurantMap.get(marker.getId());
            if (restaurant != null) {
                txtAddress.setText(restaurant.getAddress());
                txtResName.setText(restaurant.getName());
                String distanceText = restaurant.getDistanceText();
                // The distance row is hidden when the text is null or empty.
                if (!TextUtils.isEmpty(distanceText)) {
                    txtDistance.setText(distanceText);
                    llDistance.setVisibility(View.VISIBLE);
                } else {
                    llDistance.setVisibility(View.GONE);
                }

            }
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    @DebugLog
    @Override
    public void onCameraIdle() {
        super.onCameraIdle();
        // Example: with radius 1000, a target 1200 m away becomes the new center and triggers
        // onLocationCenterChanged. At 800 m the center stays and onLocateInRadius is called.
        if (latLngCenterCircle != null) {
            Location locationCenterCicle = convertLatLngToLocation(latLngCenterCircle);
            LatLng centerMapLatLng = googleMap.getCameraPosition().target;
            Location locationCenterMap = convertLatLngToLocation(centerMapLatLng);
            if (locationCenterMap.distanceTo(locationCenterCicle) > radius) {
                latLngCenterCircle = centerMapLatLng;
                iMapView.onLocationCenterChanged(centerMapLatLng);
            }else {
                iMapView.onLocateInRadius(latLngCenterCircle);
            }
        }
        // Runs even when no circle center is set.
        moveGuiderToLatestLoc();
    }

    /**
     * Converts the camera target to a screen pixel and passes it to hideGuider.
     */
    public void moveGuiderToLatestLoc() {
        Projection projection = googleMap.getProjection();
        Point screenPosition = projection.toScreenLocation(googleMap.getCameraPosition().target);
        iMapView.hideGuider(screenPosition);
    }

    @DebugLog
    @Override
    public void onCameraMove() {
        super.onCameraMove();
        // The guider is shown while the camera moves and hidden again, at the target's pixel, when
        // it stops.
        iMapView.showGuider();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeSeekDelay.onDestroy();
    }

    public Location getCircleCenterLocation() {
        return convertLatLngToLocation(latLngCenterCircle);
    }

    public LatLng getCircleCenterLatLng(){
        return latLngCenterCircle;
    }

    public void setCircleLatLng(Location circleCenter){
        // A null location leaves the previous center unchanged.
        if(circleCenter != null) {
            latLngCenterCircle = convertLocationToLatLng(circleCenter.getLatitude(), circleCenter.getLongitude());
        }
    }

    public void showPinPopup(Restaurant item){
        // Finds the first entry whose restaurant equals item, then the marker with that key's id,
        // and replays a marker click on it. Nothing happens when there is no match.
        if(restaurantMap.containsValue(item) && !ValidUtil.isListEmpty(markers)){
            for(int i = 0; i < restaurantMap.size(); i++) {
               if(restaurantMap.valueAt(i).equals(item)){
                   for (Marker m : markers) {
                       String key = restaurantMap.keyAt(i);
                       if(key != null && key.equals(m.getId())){
                           onMarkerClick(m);
                           return;
                       }
                   }
               }
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // Any tap on the map also asks the view to switch to its full-map state.
        iMapView.onFullMap();
    }
}
