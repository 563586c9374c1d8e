/*
 * Shows one restaurant on a map and, when a current location arrives, routes to it. The restaurant
 * comes as JSON under Constants.EXTRA_RES in the arguments and is decoded in onLoadMapFinish into
 * mRestaurant and mDestination. onMapReady places the destination marker at once, and a later
 * location update requests a route whose success draws a polyline and both markers if it is within
 * the distance limit. The destination marker has a custom info window with name, address and
 * distance, and a tap on it opens the microsite screen.
 */
package com.pellavio.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.directions.route.Route;
import com.directions.route.RouteException;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseMapFragment;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ViewMapDetailFragment extends BaseMapFragment implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {
    /**
     * Routes whose distance value is above 30,000 are not drawn; the map just zooms to the
     * destination.
     */
    private static final int LIMIT_DISTANCE_TO_ROUTE = 30 * 1000;
    private Restaurant mRestaurant;
    private LatLng mDestination;
    private View mInfoWindowResView;
    /**
     * Delays showInfoWindow after the photo load; onDestroy removes its pending posts so none run
     * after the fragment is destroyed.
     */
    private Handler mHandler;

    @Override
    public boolean getMyLocationEnabled() {
        return true;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {
    }

    @Override
    protected void onLoadMapFinish() {
        mHandler = new Handler();
        if (getArguments() != null) {
            // Set only when arguments exist, yet the marker and info-window code read both fields,
            // so the fragment expects the restaurant in its arguments.
            mRestaurant = new Gson().fromJson(getArguments().getString(Constants.EXTRA_RES), Restaurant.class);
            mDestination = new LatLng(mRestaurant.getLatitude(), mRestaurant.getLongitude());
            // Inflated once and reused by every getInfoContents call; addDestinationMarker loads
            // the photo into its img view.
            mInfoWindowResView = getActivity().getLayoutInflater().inflate(R.layout.info_window_res, null);
        }
        // getInfoWindow returns null, so the map keeps its default frame and asks getInfoContents
        // for the body.
        mMap.setInfoWindowAdapter(this);
        mMap.setOnInfoWindowClickListener(this);
        repositionMyLocationButton();
    }

    @Override
    protected boolean autoDetectLocation() {
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // Each update with a known current location shows loading and requests a route from that
        // location to the restaurant.
        if (mCurrentLocation != null) {
            showLoading();
            findDestination(mCurrentLocation, mDestination);
        }
    }

    @Override
    protected void onDetectLocationFail() {
        super.onDetectLocationFail();
        if (mDestination != null) {
            hiddenLoading();
            zoomToPosition(mDestination);
        }
    }

    @Override
    public void onNoPermissionDetectLocation() {
        hiddenLoading();
        addDestinationMarker(mDestination);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mDestination, 16));
    }

    @Override
    public void onRoutingSuccess(ArrayList<Route> arrayList, int indexRoute) {
        // Only the first route is used, whatever indexRoute says.
        if (arrayList != null && !arrayList.isEmpty()) {
            Route route = arrayList.get(0);
            // For example, a distance value of 12,000 draws the route, while 45,000 only marks the
            // destination and zooms to level 16.
            if (LIMIT_DISTANCE_TO_ROUTE >= route.getDistanceValue()) {
                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(Color.parseColor("#90057afc"));
                polyOptions.width(20);
                polyOptions.addAll(route.getPoints());
                mMap.addPolyline(polyOptions);
                // The camera fits the route bounds with 150 padding, and both markers are added
                // only after that animation finishes; if it is cancelled, no markers are added.
                bounds(route.getLatLgnBounds(), 150, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        addMarker(mCurrentLocation, com.pellavio.tablenow.R.drawable.ic_marker_billiard);
                        addDestinationMarker(mDestination);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                addDestinationMarker(mDestination);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mDestination, 16));
            }
        }
        // Loading is hidden in every case, including an empty route list.
        hiddenLoading();
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        addDestinationMarker(mDestination);
        zoomToPosition(mDestination);
        hiddenLoading();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Only the marker at exactly the destination position gets custom contents; a null return
        // gives other markers the map's default contents.
        if (marker.getPosition().equals(mDestination)) {
            TextView resName = (TextView) mInfoWindowResView.findViewById(R.id.txt_res_name);
            TextView resAddress = (TextView) mInfoWindowResView.findViewById(R.id.txt_address);
            TextView txtDistance = (TextView) mInfoWindowResView.findViewById(R.id.txt_distance);
            View llDistance = mInfoWindowResView.findViewById(com.pellavio.tablenow.R.id.llDistance);
            // The distance row shows only when a stored location exists and location detection is
            // possible, and the distance is recomputed each time the window is drawn.
            if (GlobalData.getInstance().getMyLocation() != null && new InternetOptions(getContext())
                    .canDetectLocation()) {
                mRestaurant.caculateDistance(GlobalData.getInstance().getMyLocation());
                txtDistance.setText(mRestaurant.getDistanceText());
                llDistance.setVisibility(View.VISIBLE);
            } else {
                llDistance.setVisibility(View.GONE);
            }
            resName.setText(mRestaurant.getName());
            resAddress.setText(mRestaurant.getFullAddress());
            return mInfoWindowResView;
        }
        return null;
    }

    private void repositionMyLocationButton(){
        // Finds the map's built-in my-location button by its view tag and pins it bottom-right as
        // a 40dp square with 12dp margins; -1 is RelativeLayout.TRUE for these rules.
        View location_button = customSupportMapFragment.getView().findViewWithTag("GoogleMapMyLocationButton");
        int size = UtilFuntions.convertDipToPixels(getActivity(),40);
        int margin = UtilFuntions.convertDipToPixels(getActivity(),12);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        rlp.setMargins(0, 0, margin , margin);
        location_button.setLayoutParams(rlp);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (mRestaurant != null) {
            Intent microScreenIntent = new Intent(getActivity(), MicrositeScreen.class);
            microScreenIntent.putExtra("resId", mRestaurant.getId());
            startActivity(microScreenIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Places the destination marker and zooms to it as soon as the map is ready, before any
        // location result.
        onNoPermissionDetectLocation();
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    /**
     * Acts only when a destination and a current location both exist, and clears every marker and
     * polyline before routing to the new point.
     */
    public void findDestination(LatLng finalDestination) {
        if (mDestination != null && mCurrentLocation != null) {
            showLoading();
            mMap.clear();
            mDestination = finalDestination;
            findDestination(mCurrentLocation, finalDestination);
        }
    }

    private void addDestinationMarker(final LatLng latLng) {
        // The icon depends on the restaurant type id and whether it has a member card.
        final int iconMarker = UtilFuntions.getMapDrawableForResType(NumberParseUtils.newInstance()
                .parseInt(mRestaurant.getResTypeId()), mRestaurant.hasMemCard());
        final Marker markerDestination = addMarker(latLng, iconMarker);
        // The photo goes into the shared info-window view; since the map draws an info window as a
        // snapshot when shown, showing it after the load lets the photo appear.
        ImageView img = (ImageView) mInfoWindowResView.findViewById(com.pellavio.tablenow.R.id.img);
        String url = mRestaurant.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_RES_IMG_IN_MAP);
        // The info window is shown shortly after the image load finishes, whether it succeeded or not
        ImageLoader.getInstance().load(img.getContext(), img, url, new Callback() {
            @Override
            public void onSuccess() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markerDestination.showInfoWindow();
                    }
                }, 200);
            }

            @Override
            public void onError() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        markerDestination.showInfoWindow();
                    }
                }, 200);
            }
        });
    }
}
