/*
 * Shows restaurants as map markers and, on a marker tap, fills one shared info-window view with
 * the restaurant's name, address and photo. Tapping that info window opens the restaurant's
 * MicrositeScreen. addMarkers appends to the restaurants list and to a bounds builder that lives
 * across calls, so each call hands bounds() an area covering every marker added so far. Marker
 * events are matched back to a restaurant by exact latitude and longitude. onLoadMapFinish must
 * run before taps can show anything, because it inflates the shared view and registers this object
 * as the map's listeners.
 */
package com.pellavio.ui.functions.branches;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.base.BaseMapFragment;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapResFragment extends BaseMapFragment implements GoogleMap.InfoWindowAdapter,
    GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener{

    /**
     * One view reused for every info window. It is null until onLoadMapFinish, and while null the
     * tap and info-window handlers do nothing.
     */
    private View infoWindowResView;
    /**
     * Every restaurant passed to addMarkers, kept in arrival order. getResByLatLng searches it, so
     * the first entry at a given position wins.
     */
    protected ArrayList<Restaurant> restaurants = new ArrayList<>();
    /**
     * Created on the first addMarkers call and never replaced, so the bounds only grow, taking in
     * every point added since.
     */
    private LatLngBounds.Builder latLngBounds;

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected boolean autoDetectLocation() {
        return false;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {
    }

    @Override
    protected void onLoadMapFinish() {
        // Inflated once here with no parent. getInfoContents and showImgMaker then rewrite the
        // same view for whichever marker is active.
        infoWindowResView = getActivity().getLayoutInflater().inflate(R.layout.info_window_res, null);
        mMap.setOnMarkerClickListener(this);
        mMap.setInfoWindowAdapter(this);
        mMap.setOnInfoWindowClickListener(this);
    }

    @Override
    protected boolean getMyLocationEnabled() {
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame, and the map then asks
        // getInfoContents for the inner content.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Stays null when no restaurant sits at the marker's position or the view is not inflated
        // yet, and the map then falls back to its default content.
        View view = null;
        Restaurant restaurant = getResByLatLng(marker.getPosition());
        if (restaurant != null && infoWindowResView != null) {
            TextView txtResName = (TextView) infoWindowResView.findViewById(R.id.txt_res_name);
            TextView txtAddress = (TextView) infoWindowResView.findViewById(R.id.txt_address);
            txtResName.setText(restaurant.getName());
            txtAddress.setText(restaurant.getAddress());
            view = infoWindowResView;
        }
        return view;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Restaurant restaurant = getResByLatLng(marker.getPosition());
        if (restaurant != null) {
            Intent intent = new Intent(getActivity(), MicrositeScreen.class);
            intent.putExtra("resId", restaurant.getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Restaurant restaurant = getResByLatLng(marker.getPosition());
        if (restaurant != null && infoWindowResView != null ) {
            showImgMaker(restaurant, marker);
        }
        // Returning true consumes the tap, so the map's default marker behaviour does not run.
        // showImgMaker opens the info window itself.
        return true;
    }

    public void addMarkers(List<Restaurant> data) {
        if (latLngBounds == null)latLngBounds = new LatLngBounds.Builder();
        // A null or empty list changes nothing. It also skips build(), which throws
        // IllegalStateException when no point has been included.
        if (data!= null && data.size() > 0) {
            this.restaurants.addAll(data);
            for (Restaurant restaurant : data) {
                latLngBounds.include(new LatLng(restaurant.getLatitude(), restaurant.getLongitude()));
                addMarker(restaurant);
            }
            // Because the builder is shared, a second batch of 3 restaurants after a first batch
            // of 5 yields bounds over all 8 points, passed to bounds() with 100 as padding.
            bounds(latLngBounds.build(), 100);
        }
    }

    private Marker addMarker(Restaurant restaurant) {
        LatLng position = new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
        // The icon comes from the parsed restaurant type id together with whether the restaurant
        // has a member card.
        int iconMarker = UtilFuntions.getMapDrawableForResType(NumberParseUtils.newInstance().parseInt(restaurant.getResTypeId()), restaurant.hasMemCard());
        return addMarker(position, iconMarker);
    }

    private void reset() {
    }

    private void showImgMaker(final Restaurant restaurant, final Marker marker) {
        if (restaurant != null && infoWindowResView != null) {
            ImageView img = (ImageView) infoWindowResView.findViewById(com.pellavio.tablenow.R.id.img);
            // The view is shared, so a white placeholder first clears the photo left from the
            // previously tapped restaurant.
            img.setImageDrawable(new ColorDrawable(Color.WHITE));

            // The window opens at once with the placeholder. Both image-load callbacks call
            // showInfoWindow again, because the map draws the window as a snapshot and would not
            // otherwise show the loaded photo.
            marker.showInfoWindow();

            String url = restaurant.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_IN_MAP);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().load(img.getContext(), img, url, new Callback() {
                    @Override
                    public void onSuccess() {
                        marker.showInfoWindow();
                    }

                    @Override
                    public void onError() {
                        marker.showInfoWindow();
                    }
                });
            } else {
                marker.showInfoWindow();
            }
        }
    }

    private Restaurant getResByLatLng(LatLng position) {
        for (Restaurant restaurant : restaurants) {
            // Exact double comparison against the marker's position. Two restaurants at the same
            // coordinates always resolve to the earlier one in the list.
            if (restaurant.getLatitude() == position.latitude && restaurant.getLongitude() == position.longitude) {
                return restaurant;
            }
        }
        return null;
    }

}
