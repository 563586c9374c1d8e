/*
 * Draws restaurant markers and the user's starting point on a map that sits inside the quick-order
 * screen, building on the shared map presenter. Delivery lists come in through
 * showQuickOrderMarker, which keeps each list so that onLoadMapFinish can draw it if the map was
 * not ready yet. Every redraw first removes the earlier markers, then fits the camera to the new
 * points. The first location update places a start marker and starts a reverse-geocoding task, and
 * the first result of that task goes to the registered address listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.browsequickorder;

import android.graphics.Bitmap;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.GeoAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.tasks.GetAddressByLatLng;
import com.pellavio.deliverynow.common.tasks.GetAddressTask;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.BaseMapPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapQuickOrderPresenter extends BaseMapPresenter {
    private GetAddressByLatLng getAddressByLatLng;
    /**
     * Markers placed for the current delivery list, kept so that the next redraw can remove them
     * from the map.
     */
    private ArrayList<Marker> quickOrderMarkers = new ArrayList<>();
    private Bitmap bitmapMarkerStart;
    /**
     * The last list passed to showQuickOrderMarker, stored even while the map is null so it can be
     * drawn after loading.
     */
    private ArrayList<ResDelivery> resDeliveries;
    /**
     * Set once a list has actually been drawn; while it is true, onLoadMapFinish does not draw
     * again.
     */
    private boolean quickOrderMarkerShown;

    public MapQuickOrderPresenter(@NonNull FragmentActivity activity) {
        super(activity);
        // The start-marker bitmap is built in the constructor, so it already exists when the first
        // location callback uses it.
        getMarkerStart();
    }

    @Override
    protected boolean getMyLocationEnabled() {
        return true;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {
    }

    @Override
    protected void onLoadMapFinish(GoogleMap googleMap) {
        // Markers requested before the map was ready are shown now
        if (!quickOrderMarkerShown && !ValidUtil.isListEmpty(resDeliveries)) {
            showQuickOrderMarker(resDeliveries);
        }
    }


    @Override
    public void onMyLocationChange(Location location) {
        // Every location callback calls showProgressBar(false), even one with a null location.
        showProgressBar(false);
        // A null location keeps the previous currentLatLng.
        if (location != null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        // The firstZoomToCurrentLocation flag limits the address lookup and the start marker to
        // the first callback; later updates only refresh currentLatLng.
        if (!firstZoomToCurrentLocation) {
            firstZoomToCurrentLocation = true;
            getAddressByLatLng(currentLatLng);
            addMarker(currentLatLng, bitmapMarkerStart);
        }

    }

    @Override
    protected boolean isShowPinCenter() {
        return false;
    }

    public void showQuickOrderMarker(ArrayList<ResDelivery> resDeliveries) {
        // The list is stored whatever happens next; drawing needs a non-empty list and an existing
        // map, and otherwise onLoadMapFinish draws it later.
        this.resDeliveries = resDeliveries;
        if (!ValidUtil.isListEmpty(resDeliveries) && googleMap != null) {
            removeQuickOrderMarker();
            quickOrderMarkerShown = true;
            // Place markers are 15 dp square, smaller than the 20 dp start marker.
            int width = FUtils.convertDipToPixels(15);
            int height = FUtils.convertDipToPixels(15);
            Bitmap bitmap = DNUtilFuntions.scaledBitmap(getActivity(), width, height, R.drawable.dn_ic_map_view_places);
            LatLngBounds.Builder builderBounds = LatLngBounds.builder();
            for (ResDelivery res : resDeliveries) {
                // Null entries, entries without a position and positions without coordinates are
                // skipped. So a list of three where one has no position gives two markers and
                // bounds that cover just those two.
                Position position = res != null ? res.getPosition() : null;
                LatLng latLng = position != null ? position.getLatLng() : null;
                if (latLng != null) {
                    Marker marker = addMarker(latLng, bitmap);
                    quickOrderMarkers.add(marker);
                    builderBounds.include(latLng);
                }
            }
            // Bounds cannot be built without any included point
            if (!quickOrderMarkers.isEmpty()) {
                bounds(builderBounds.build());
            }
        }
    }

    /**
     * Removes each marker from the map and empties the list, so a second call finds nothing and
     * does nothing.
     */
    private void removeQuickOrderMarker() {
        if (!ValidUtil.isListEmpty(quickOrderMarkers)) {
            for (Marker marker : quickOrderMarkers) {
                marker.remove();
            }
            quickOrderMarkers.clear();
        }
    }

    private void getMarkerStart() {
        int width = FUtils.convertDipToPixels(20);
        int height = FUtils.convertDipToPixels(20);
        bitmapMarkerStart = DNUtilFuntions.scaledBitmap(getActivity(), width, height, R.drawable.dn_marker_start);
    }

    private void getAddressByLatLng(LatLng latLng) {
        // The previous task is passed to FUtils.checkAndCancelTasks before a new lookup for the
        // given point replaces it and is executed.
        FUtils.checkAndCancelTasks(getAddressByLatLng);
        getAddressByLatLng = new GetAddressByLatLng(getActivity(), latLng, new GetAddressTask.OnGetAddressListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(List<GeoAddress> result) {
                try {
                    // Only the first geocoding result is used. A null or empty result leaves the
                    // listener uncalled, and any exception is printed instead of being thrown on.
                    if (result != null && result.size() > 0) {
                        GeoAddress geoAddress = result.get(0);
                        if (onShowCurrentAddressListener != null){
                            onShowCurrentAddressListener.onClickUpdateAddress(geoAddress.formattedAddress);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        getAddressByLatLng.execute();
    }

    /**
     * Optional; while it is unset, lookup results are dropped.
     */
    private OnShowCurrentAddressListener onShowCurrentAddressListener;
    public void setOnShowCurrentAddressListener(OnShowCurrentAddressListener onShowCurrentAddressListener) {
        this.onShowCurrentAddressListener = onShowCurrentAddressListener;
    }
    public interface OnShowCurrentAddressListener {
        void onClickUpdateAddress(String addressName);
    }
}
