/*
 * Shows a map that follows the device location, plots restaurant markers and shows an info window
 * with each restaurant's name, address and photo. Location updates and camera moves are forwarded
 * to an OnMapNearMeListener. onLoadMapFinish creates the bounds builder and registers this
 * fragment for marker, camera and info-window callbacks, so clearAllMarker and addMarkers rely on
 * it having run. The restaurants list holds every restaurant with a marker, and markers are
 * matched back to restaurants by exact coordinates. The Handler is shared between map load and
 * location updates, and its pending callbacks are removed in onDestroy.
 */
package com.pellavio.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Handler;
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class NearMeFragment extends BaseMapFragment implements GoogleMap.InfoWindowAdapter,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {

    /**
     * One inflated view is reused for every marker's info window.
     */
    private View mInfoWindowResView;
    private Marker firstMarker;
    private ArrayList<Restaurant> restaurants = new ArrayList<>();
    /**
     * Grows with each added restaurant's position and is replaced by clearAllMarker.
     */
    private LatLngBounds.Builder latLngBounds;
    private OnMapNearMeListener onMapNearMeListener;
    private Handler mHandler;

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected boolean autoDetectLocation() {
        return true;
    }

    @Override
    public boolean getMyLocationEnabled() {
        return true;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {

    }

    @Override
    protected void onLoadMapFinish() {
        // Created here unless a location update that arrived before the map had loaded already
        // created it.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The info window view is inflated once, after the map loads, so marker callbacks before
        // that find it null and show nothing.
        mInfoWindowResView = getActivity().getLayoutInflater().inflate(R.layout.info_window_res, null);
        latLngBounds = new LatLngBounds.Builder();
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);
        mMap.setInfoWindowAdapter(this);
        mMap.setOnInfoWindowClickListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null updates and updates that arrive once the activity is finishing are dropped.
        if (location != null && !UtilFuntions.checkActivityFinished(getActivity())) {
            mCurrentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (mMap != null) {
                zoomToPosition(mCurrentLocation);
            }
            if (onMapNearMeListener != null) {
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // The listener is called 200 ms later and reads mCurrentLocation at run time, so
                // two updates within that gap both deliver the newest position.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onMapNearMeListener.onLocationChanged(mCurrentLocation);
                    }
                }, 200);
            }
        }
    }

    @Override
    protected void onDetectLocationFail() {
        super.onDetectLocationFail();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (!UtilFuntions.checkActivityFinished(getActivity()) && onMapNearMeListener != null) {
            onMapNearMeListener.onCameraChange(cameraPosition);
        }
    }

    @Override
    public void onNoPermissionDetectLocation() {

    }

    /**
     * Returning null keeps the default window frame and takes the contents from getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = null;
        Restaurant res = getResByLatLng(marker.getPosition());
        // For a marker with no matching restaurant it returns null, and the map's default contents
        // are used.
        if (res != null && mInfoWindowResView != null) {
            view = mInfoWindowResView;
            TextView resName = (TextView) view.findViewById(R.id.txt_res_name);
            TextView resAddress = (TextView) view.findViewById(R.id.txt_address);
            resName.setText(res.getName());
            resAddress.setText(res.getAddress());
        }
        return view;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Restaurant res = getResByLatLng(marker.getPosition());
        if (res != null) {
            Intent intent = new Intent(getActivity(), MicrositeScreen.class);
            intent.putExtra("resId", res.getId());
            startActivity(intent);
        }
    }

    /**
     * Returning true consumes the tap, so the map's default camera move and info window are
     * skipped; showImgMaker opens the window itself.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Restaurant res = getResByLatLng(marker.getPosition());
        if (res != null && mInfoWindowResView != null) {
            showImgMaker(res, marker);
        }
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending listener callbacks so none run after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void clearAllMarker() {
        // Removes everything drawn on the map and forgets the restaurants and bounds, so the next
        // addMarkers starts from nothing.
        mMap.clear();
        restaurants.clear();
        firstMarker = null;
        latLngBounds = new LatLngBounds.Builder();
    }

    /**
     * Appends to the markers already shown; call clearAllMarker first to replace them.
     */
    public void addMarkers(ArrayList<Restaurant> restaurants) {
        if (restaurants != null && restaurants.size() > 0) {
            this.restaurants.addAll(restaurants);
            for (Restaurant res : restaurants) {
                latLngBounds.include(new LatLng(res.getLatitude(), res.getLongitude()));
                addMarker(res);
            }
        }
    }

    public void setOnMapNearMeListener(OnMapNearMeListener listener) {
        this.onMapNearMeListener = listener;
    }

    private Marker addMarker(Restaurant res) {
        LatLng latLng = new LatLng(res.getLatitude(), res.getLongitude());
        // The icon depends on the parsed restaurant type id and on whether the restaurant has a
        // member card.
        int iconMarker = UtilFuntions.getMapDrawableForResType(NumberParseUtils.newInstance().parseInt(res.getResTypeId()), res.hasMemCard());
        return addMarker(latLng, iconMarker);
    }

    /**
     * The info window is shown at once with a white placeholder, then shown again after the photo
     * load succeeds or fails so the window is drawn again with the current image.
     */
    private void showImgMaker(Restaurant res, final Marker marker) {
        if (res != null && mInfoWindowResView != null) {
            ImageView img = (ImageView) mInfoWindowResView.findViewById(com.pellavio.tablenow.R.id.img);
            img.setImageDrawable(new ColorDrawable(Color.WHITE));
            marker.showInfoWindow();
            String url = res.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_IN_MAP);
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

    /**
     * Uses exact double equality and returns the first match, so two restaurants at the same
     * coordinates both resolve to the one added first.
     */
    private Restaurant getResByLatLng(LatLng latLng) {
        for (Restaurant restaurant : restaurants) {
            if (restaurant.getLatitude() == latLng.latitude
                    && restaurant.getLongitude() == latLng.longitude) {
                return restaurant;
            }
        }
        return null;
    }

    public interface OnMapNearMeListener {
        public void onCameraChange(CameraPosition cameraPosition);

        public void onLocationChanged(LatLng latLng);
    }

}
