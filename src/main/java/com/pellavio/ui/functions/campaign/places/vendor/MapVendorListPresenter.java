/*
 * Shows campaign vendor places as pins on a Google map and moves the camera around a search-circle
 * center. addVendorPlaces feeds addMarkers, which calls addMarker for each place. Each drawn
 * marker's id is mapped to its VendorPlace in restaurantMap, and the info-window adapter and the
 * click listeners read that same map instance. Each added position also goes into builder, and the
 * no-argument displayRestaurantBoundCenter fits the camera to it. Setting isReload makes the next
 * batch replace all markers, places and bounds; camera animations detach the idle listener until
 * they finish or are cancelled.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.places.ICampaignMainView;
import com.pellavio.ui.functions.post.uploadtemplate.TimeSeekDelay;
import com.pellavio.ui.functions.search2.IResMapView;
import com.pellavio.ui.functions.search2.MapPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MapVendorListPresenter extends MapPresenter<MapVendorListPresenter.CustoInfoWindow, IResMapView> {

    /**
     * Used to build camera bounds around a center; focus compares it with Location.distanceTo,
     * which returns meters.
     */
    private int radius = 5000;
    /**
     * When true, the next addVendorPlaces call discards existing markers, places and bounds first;
     * addMarkers resets it to false.
     */
    private boolean isReload = false;

    /**
     * Keyed by Marker.getId(). It is only cleared, never reassigned, so the CustoInfoWindow that
     * received this instance keeps seeing its current contents.
     */
    private SimpleArrayMap<String, VendorPlace> restaurantMap = new SimpleArrayMap<>();
    /**
     * Null until setCircleLatLng or focus assigns it; displayRestaurantBoundCenter and focus skip
     * their circle work while it is null.
     */
    private LatLng latLngCenterCircle;
    private ICampaignMainView campaignMainView;
    /**
     * Grows across addVendorPlaces calls and is emptied only on reload.
     */
    private List<VendorPlace> vendorPlaceList = new ArrayList<>();
    private LatLngBounds bounds;
    /**
     * Collects every added marker position and is replaced with a fresh builder only on reload.
     */
    private LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private TimeSeekDelay timeSeekDelay = new TimeSeekDelay(2500, new Handler());
    private int bannerHeight = 0;
    /**
     * -1 marks that no nonzero unlock count has been seen yet.
     */
    private int minUserUnlock = -1;
    private int maxUserUnlock = 1;
    private float ratioUserUnlock = 0.9f;

    public MapVendorListPresenter(FragmentActivity activity, View viewParent, ICampaignMainView campaignMainView, IResMapView iMapView, FragmentManager childFragmentManager) {
        super(activity, viewParent, iMapView, childFragmentManager);
        this.campaignMainView = campaignMainView;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public boolean isReload() {
        return isReload;
    }

    public void setReload(boolean reload) {
        isReload = reload;
    }

    /**
     * Tracks the smallest and largest nonzero unlock counts and their ratio, capped at 0.9.
     * Example: a first call with 3 sets min to 3 and raises max from 1 to 3, giving min(3/3, 0.9)
     * = 0.9. A second call with 10 sets max to 10 and gives 3/10 = 0.3. Zero counts are ignored.
     */
    public void resetMinMaxUserUnlock(int userUnlock) {
        if (userUnlock == 0)
            return;
        if(minUserUnlock == -1){
            minUserUnlock = userUnlock;
        }
        if (minUserUnlock > userUnlock) {
            minUserUnlock = userUnlock;
        }
        if (maxUserUnlock < userUnlock) {
            maxUserUnlock = userUnlock;
        }
        ratioUserUnlock = Math.min((float) minUserUnlock / maxUserUnlock, 0.9f);
    }

    public Location getCircleCenterLocation() {
        return convertLatLngToLocation(latLngCenterCircle);
    }

    public LatLng getCircleCenterLatLng() {
        return latLngCenterCircle;
    }

    /**
     * A null location leaves the current center unchanged.
     */
    public void setCircleLatLng(Location location) {
        if (location != null) {
            latLngCenterCircle = convertLocationToLatLng(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    protected MapVendorListPresenter.CustoInfoWindow createInfoAdapter() {
        // Passes the presenter's own restaurantMap, so markers added later still resolve in the
        // info window.
        return new MapVendorListPresenter.CustoInfoWindow(getActivity(), restaurantMap);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Markers that addMarkers did not register have no entry and get no info window from here.
        VendorPlace restaurant = restaurantMap.get(marker.getId());
        if (restaurant != null) {
            // Clears the previous vendor's image so it does not show while the new one loads.
            infoAdapter.img.setImageDrawable(null);
            marker.showInfoWindow();
            markerSelected = marker;
            Photo photo = restaurant.getPhoto();
            if (photo != null) {
                // Prefers an image URL sized for 200 and falls back to the photo's plain URL when
                // that is empty.
                String bestResourceURLForSize = photo.getBestResourceURLForSize(200);
                if (TextUtils.isEmpty(bestResourceURLForSize)) {
                    bestResourceURLForSize = photo.getUrl();
                }
                ImageLoader.getInstance().load(infoAdapter.img.getContext(), infoAdapter.img, bestResourceURLForSize, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Info windows are drawn as a snapshot, so the window is shown again once
                        // the image arrives, which redraws it with the picture.
                        markerSelected.showInfoWindow();
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

        }
        // Returning false keeps the map's default marker behavior, which centers the camera on the
        // marker and opens its info window.
        return false;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        super.onMapReady(map);
        googleMap.setOnInfoWindowClickListener(marker -> {
            VendorPlace res = restaurantMap.get(marker.getId());
            if (res != null) {
                // Opens the vendor's microsite by id; taps on the windows of unmapped markers are
                // ignored.
                FoodyAction.openMicrosite(res.getId(), getActivity());
            }
        });
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map still move the camera to the user's location after the view
        // is notified.
        iMapView.onDetectLocation();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeSeekDelay.onDestroy();
    }

    @DebugLog
    @Override
    public void onCameraIdle() {
        super.onCameraIdle();
    }

    @DebugLog
    @Override
    public void onCameraMove() {
        super.onCameraMove();
    }

    /**
     * The stored padding also sizes the map area in displayRestaurantBoundCenter; it reaches the
     * map only when checkValid passes.
     */
    public void setPaddingBottomMap(int paddingBottomMap, int bannerHeight) {
        this.paddingBottomMap = paddingBottomMap;
        this.bannerHeight = bannerHeight;
        if (checkValid()) {
            googleMap.setPadding(0, 0, 0, this.paddingBottomMap);
        }
    }

    /**
     * Fits the camera to every marker included so far. build() throws when builder holds no
     * points, and that exception is swallowed here.
     */
    public void displayRestaurantBoundCenter() {
        try {
            bounds = builder.build();
            // This overload takes width, height and padding, so the bounds are fitted to a 25 by
            // 25 pixel area with 5 pixels of padding.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 25, 25, 5);
            googleMap.animateCamera(cameraUpdate);
        } catch (Exception e) {
        }
    }

    public void displayRestaurantBoundCenter(LatLng latLng, int speedAnimate) {
        displayRestaurantBoundCenter(latLng, speedAnimate, null);
    }

    /**
     * Animates to bounds of radius around latLng, or around the circle center when latLng is null.
     * Nothing happens if both are null or if checkValid fails.
     */
    public void displayRestaurantBoundCenter(LatLng latLng, int speedAnimate, GoogleMap.CancelableCallback callBack) {
        if (latLng == null) {
            latLng = latLngCenterCircle;
        }

        if (checkValid() && latLng != null) {
            int width = UtilFuntions.getScreenWidth();
            // Example: a screen height of 1920, a tab height of 150 and a banner of 100 give a
            // heightView of 1670. With a paddingBottomMap of 300, heightMap is 1670 - 400 = 1270.
            int heightView = UtilFuntions.getScreenHeight() - (FUtils.getDimensionPixelOffset(R.dimen.tab_height) + bannerHeight);
            int heightMap = heightView - (paddingBottomMap + bannerHeight);
            int leftPadding;
            // Read as (heightView - tab height) + bannerHeight, this holds only when
            // paddingBottomMap equals the tab height minus twice bannerHeight. In the example,
            // 1270 is not 1620, so the padding is 23% of the width: 248 px on a 1080 px screen
            // instead of 108.
            if (heightMap == heightView - FUtils.getDimensionPixelOffset(R.dimen.tab_height) + bannerHeight) {
                leftPadding = (int) (width * 0.1);
            } else {
                leftPadding = (int) (width * 0.23);
            }
            // When no bounds are built, the camera animates to the single point instead.
            LatLngBounds latLngBounds = toBounds(latLng, radius);
            if (latLngBounds != null) {

                // Detaching the idle listener keeps the animation's own movement from reaching
                // onCameraIdle. Both callbacks restore it, and only onFinish repositions the
                // guider.
                googleMap.setOnCameraIdleListener(null);
                animateCamera(latLngBounds, leftPadding, width, heightMap, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        googleMap.setOnCameraIdleListener(MapVendorListPresenter.this);
                        if (callBack != null) callBack.onFinish();
                        moveGuiderToLatestLoc();
                    }

                    @Override
                    public void onCancel() {
                        googleMap.setOnCameraIdleListener(MapVendorListPresenter.this);
                        if (callBack != null) callBack.onCancel();
                    }
                }, speedAnimate);
            } else {
                animateCamera(latLng, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        googleMap.setOnCameraIdleListener(MapVendorListPresenter.this);
                        if (callBack != null) callBack.onFinish();
                        moveGuiderToLatestLoc();
                    }

                    @Override
                    public void onCancel() {
                        googleMap.setOnCameraIdleListener(MapVendorListPresenter.this);
                        if (callBack != null) callBack.onCancel();
                    }
                });
            }
        }
    }

    /**
     * vendorPlaces must not be null, since addAll is called on it. The camera centers on the first
     * new place only when no places were held before.
     */
    public void addVendorPlaces(ArrayList<VendorPlace> vendorPlaces) {
        if (isReload) {
            clearMarkers();
            vendorPlaceList.clear();
            builder = new LatLngBounds.Builder();
        }
        if (ValidUtil.isListEmpty(vendorPlaceList) && !ValidUtil.isListEmpty(vendorPlaces)) {
            VendorPlace vendorPlace = vendorPlaces.get(0);
            displayRestaurantBoundCenter(vendorPlace.getLocation().getLatLng(), 500);
        }
        // Each call removes all markers and redraws the whole accumulated list, so earlier places
        // are added again; repeated positions in builder leave its bounds unchanged.
        clearMarkers();
        this.vendorPlaceList.addAll(vendorPlaces);
        addMarkers(this.vendorPlaceList);
    }

    @Override
    public void clearMarkers() {
        super.clearMarkers();
        restaurantMap.clear();
    }

    public void addMarkers(List<VendorPlace> res) {
        if (!ValidUtil.isListEmpty(res)) {
            for (int i = 0; i < res.size(); i++) {
                VendorPlace r = res.get(i);
                LatLng latLng = new LatLng(r.getLocation().getLat(), r.getLocation().getLng());
                // Unlocked places get the checked pin; all other places get the plain pin.
                int iconMarker = com.pellavio.id.activity.R.drawable.ic_campaign_7up_pin;
                if (r.isUnlocked()) {
                    iconMarker = com.pellavio.id.activity.R.drawable.ic_campaign_7up_pin_checked;
                }
                Marker mk = addMarker(latLng, iconMarker, r);
                // A null marker means addMarker drew nothing, so no entry is mapped.
                if (mk != null) {
                    restaurantMap.put(mk.getId(), res.get(i));
                }
            }
        }
        // The reload flag is reset even when the list was empty.
        isReload = false;
    }

    @Nullable
    protected Marker addMarker(LatLng position, int iconMarker, VendorPlace res) {
        if (checkValid()) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(position);
            if (iconMarker > 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), iconMarker);
                // scale the icon to a fixed width, keeping its aspect ratio
                float f = (float) bitmap.getWidth() > (float) bitmap.getHeight() ? (float) bitmap.getWidth() / bitmap.getHeight() : (float) bitmap.getHeight() / bitmap.getWidth();
                int widthOffet = FUtils.getDimensionPixelOffset(com.pellavio.id.activity.R.dimen.item_offset14);
                // f is the longer side over the shorter, so it is at least 1. Example: a 48x72
                // bitmap gives f = 1.5, so a width offset of 28 px yields a 28 by 42 icon.
                int heightOffet = (int) (widthOffet * f);
                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, widthOffet, heightOffet, false);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap1));
                Marker marker = googleMap.addMarker(markerOptions);
                markers.add(marker);
                // Feeds the bounds used by the no-argument displayRestaurantBoundCenter.
                builder.include(markerOptions.getPosition());
                return marker;
            }
        }
        return null;
    }

    /**
     * If the camera target is more than radius from the circle center, the center moves to the
     * target and the view gets the new location. Otherwise the view is told the center is still in
     * range. The guider is repositioned in every case.
     */
    private void focus() {

        if (latLngCenterCircle != null) {
            Location locationCenterCicle = convertLatLngToLocation(latLngCenterCircle);
            LatLng centerMapLatLng = googleMap.getCameraPosition().target;
            Location locationCenterMap = convertLatLngToLocation(centerMapLatLng);
            float distance = locationCenterMap.distanceTo(locationCenterCicle);
            if (distance > radius) {
                latLngCenterCircle = centerMapLatLng;
                iMapView.onLocationCenterChanged(centerMapLatLng);
            } else {
                iMapView.onLocateInRadius(latLngCenterCircle);
            }
        }
        moveGuiderToLatestLoc();
    }


    public void moveGuiderToLatestLoc() {
        // Uses googleMap without checkValid, so it expects the map to be ready. It projects the
        // camera target to screen pixels for the view.
        Point point = googleMap.getProjection().toScreenLocation(googleMap.getCameraPosition().target);
        iMapView.hideGuider(point);
    }


    /**
     * One inflated view is reused for every marker and refilled on each getInfoWindow call.
     */
    class CustoInfoWindow implements GoogleMap.InfoWindowAdapter {

        private final View mWindow;
        private TextView txtResName, txtAddress, txtDistance;
        private LinearLayout llDistance;
        private ImageView img, imgLocation;
        private SimpleArrayMap<String, VendorPlace> restaurantMap;

        public CustoInfoWindow(Context context, SimpleArrayMap<String, VendorPlace> restaurantMap) {
            mWindow = LayoutInflater.from(context).inflate(com.pellavio.id.activity.R.layout.info_window_res, null);
            this.restaurantMap = restaurantMap;
            img = (ImageView) findViewById(com.pellavio.tablenow.R.id.img);
            txtResName = (TextView) findViewById(com.pellavio.id.activity.R.id.txt_res_name);
            txtAddress = (TextView) findViewById(com.pellavio.id.activity.R.id.txt_address);
            llDistance = (LinearLayout) findViewById(com.pellavio.tablenow.R.id.llDistance);
            imgLocation = (ImageView) findViewById(com.pellavio.tablenow.R.id.img_location);
            txtDistance = (TextView) findViewById(com.pellavio.id.activity.R.id.txt_distance);
        }

        /**
         * The cast to the caller's expected view type is unchecked; a mismatch fails with a
         * ClassCastException at the assignment.
         */
        private <V extends View> V findViewById(int resId) {
            return (V) mWindow.findViewById(resId);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // For a marker with no mapped place, the window comes back with whatever the previous
            // marker left in it.
            VendorPlace restaurant = restaurantMap.get(marker.getId());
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
            // Because getInfoWindow always returns a view, the map does not call this for these
            // markers.
            return null;
        }
    }
}
