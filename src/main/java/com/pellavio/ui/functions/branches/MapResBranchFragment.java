/*
 * Map tab showing a branch's restaurants as markers, with the same info-window, tap and microsite
 * behaviour as BaseMapResFragment. onLoadMapFinish reads the branch id from the arguments,
 * inflates the shared info view, registers the listeners and notifies the listener. onTabVisible
 * loads only while no restaurants are held, and refreshByCity clears the markers and reloads for a
 * new city. Each load requests the whole set with no cursor, and an OK response becomes markers.
 * Unlike the base class, addMarkers builds fresh bounds every call, so the camera area covers only
 * the latest batch. The restaurants list still accumulates until refreshByCity clears it.
 */
package com.pellavio.ui.functions.branches;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.BaseMapFragment;
import com.pellavio.common.managers.cloudservice.response.RestaurantAroundResponse;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapResBranchFragment extends BaseMapFragment implements GoogleMap.InfoWindowAdapter,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Null until onLoadMapFinish, and the tap handlers skip their work while it is null.
     */
    private View infoWindowResView;

    /**
     * Set only by the two-argument newInstance. onLoadMapFinish calls it without a null check, so
     * the fragment needs that factory.
     */
    private OnLoadMapFinishedListener listener;
    private ArrayList<Restaurant> restaurants = new ArrayList<>();
    /**
     * Zero means choose the icon per restaurant type. Any other value is used for every marker.
     */
    private int iconMarker;
    private String branchId;
    /**
     * Last city passed to refreshByCity, null before that. onTabVisible reuses it so a revisit
     * keeps the filter.
     */
    private String selectedCityId;

    private GetResBranchByCityTask getResBranchByCityTask;

    public static MapResBranchFragment newInstance() {
        Bundle args = new Bundle();
        MapResBranchFragment fragment = new MapResBranchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MapResBranchFragment newInstance(OnLoadMapFinishedListener listener, int iconMarker) {
        MapResBranchFragment mapResBranchFragment = newInstance();
        // These go on the instance, not into the arguments bundle, so they exist only on the
        // object this factory returns.
        mapResBranchFragment.listener = listener;
        mapResBranchFragment.iconMarker = iconMarker;
        return mapResBranchFragment;
    }

    @Override
    public void onTabVisible() {
        // Loads while the list is empty, keeping the last selected city filter. Later city changes go
        // through refreshByCity.
        if (ValidUtil.isListEmpty(restaurants)) getResBranchByCity(branchId, selectedCityId);
    }

    public void refreshByCity(String cityId) {
        // The old city's entries are cleared first. Otherwise getResByLatLng could match stale
        // restaurants, and the new markers would sit beside the old ones.
        restaurants.clear();
        // Uses mMap directly, so it may only be called after the map has loaded.
        mMap.clear();
        selectedCityId = cityId;
        getResBranchByCity(branchId, cityId);
    }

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
        if (getArguments() != null) {
            // branchId is set only here, so loads started before the map finishes use whatever
            // value branchId had until then.
            branchId = getArguments().getString("extra_branch_id");
        }
        infoWindowResView = getActivity().getLayoutInflater().inflate(R.layout.info_window_res, null);
        mMap.setOnMarkerClickListener(this);
        mMap.setInfoWindowAdapter(this);
        mMap.setOnInfoWindowClickListener(this);
        // Tells the host the map is ready, after the listeners are registered.
        listener.onLoadMapFinished();
    }

    @Override
    protected boolean getMyLocationEnabled() {
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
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
        if (restaurant != null && infoWindowResView != null) {
            showImgMaker(restaurant, marker);
        }
        // Consumes the tap so the map's default handling does not run. showImgMaker opens the
        // window itself.
        return true;
    }

    private void getResBranchByCity(String branchId, String cityId) {
        // The previous task goes to checkAndCancelTasks before the field is replaced, so only the
        // newest request is held here.
        UtilFuntions.checkAndCancelTasks(getResBranchByCityTask);
        // nextItemId is null, so each call asks for the first page only. The map never pages.
        getResBranchByCityTask = new GetResBranchByCityTask(getActivity(), branchId, cityId, null, new OnAsyncTaskCallBack<RestaurantAroundResponse>() {
            @Override
            public void onPostExecute(RestaurantAroundResponse restaurantAroundResponse) {
                // A null response is dropped with no message. A non-OK status shows the server's
                // error text in a dialog, and only an OK status adds markers.
                if (restaurantAroundResponse != null) {
                    if (restaurantAroundResponse.isHttpStatusOK()) {
                        addMarkers(restaurantAroundResponse.getListRestaurantItem());
                    } else {
                        QuickDialogs.showAlertClose(getActivity(), restaurantAroundResponse.getErrorMsg());
                    }
                }
            }
        });
        getResBranchByCityTask.execute();
    }

    public void addMarkers(List<Restaurant> restaurants) {
        // Null or empty input does nothing, which also avoids build() throwing
        // IllegalStateException for a builder with no points.
        if (restaurants != null && restaurants.size() > 0) {
            this.restaurants.addAll(restaurants);
            // A new builder per call: after refreshByCity, the area covers only the new city's
            // restaurants, passed to bounds() with padding 100.
            LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
            for (Restaurant restaurant : restaurants) {
                latLngBounds.include(new LatLng(restaurant.getLatitude(), restaurant.getLongitude()));
                addMarker(restaurant);
            }
            LatLngBounds latLngBounds1 = latLngBounds.build();
            bounds(latLngBounds1, 100);
        }
    }

    private Marker addMarker(Restaurant restaurant) {
        LatLng position = new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
        // A fixed icon set at creation wins over the per-type icon
        int iconMarker = this.iconMarker == 0 ? UtilFuntions.getMapDrawableForResType(NumberParseUtils.newInstance().parseInt(restaurant.getResTypeId()), restaurant.hasMemCard()) : this.iconMarker;
        return addMarker(position, iconMarker);
    }

    private void showImgMaker(final Restaurant restaurant, final Marker marker) {
        if (restaurant != null && infoWindowResView != null) {
            ImageView img = (ImageView) infoWindowResView.findViewById(com.pellavio.tablenow.R.id.img);
            // A white placeholder replaces the photo left in the shared view from the last tapped
            // restaurant.
            img.setImageDrawable(new ColorDrawable(Color.WHITE));

            // Shown at once. Both load callbacks show it again so the map redraws the snapshot
            // with the loaded photo.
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
            // Exact coordinate equality. Restaurants at identical positions always resolve to the
            // first one in the list.
            if (restaurant.getLatitude() == position.latitude && restaurant.getLongitude() == position.longitude) {
                return restaurant;
            }
        }
        return null;
    }

    /**
     * Implemented by the host to learn when the map has loaded and onLoadMapFinish has run.
     */
    public interface OnLoadMapFinishedListener {
        void onLoadMapFinished();
    }
}
