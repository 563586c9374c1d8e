/*
 * Base map screen for choosing a place. Once the map loads, it shows a centre marker and an
 * address search box. Each camera move records the new centre and, unless suppressed,
 * reverse-geocodes it to fill the box with an address. Picking a search result zooms the map there
 * and skips that lookup. Subclasses inherit location enabled, auto-detect on and no loading
 * screen.
 */
package com.pellavio.common.plugins.mapsearch.fragment;

import android.view.View;

import com.pellavio.common.base.BaseMapFragment;
import com.pellavio.common.plugins.uber.model.GeoAddress;
import com.pellavio.common.plugins.uber.model.UberAddress;
import com.pellavio.common.plugins.uber.tasks.GetAddressByLatLng;
import com.pellavio.common.plugins.uber.tasks.GetAddressTask;
import com.pellavio.id.activity.R;
import com.pellavio.ui.views.BoxSearchAddressView;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public abstract class BaseMapSearchFragment extends BaseMapFragment implements GoogleMap.OnCameraChangeListener
        , BoxSearchAddressView.OnBoxSearchAddressListener {

    protected LatLng centerMap;
    /**
     * Set when a search result is picked, so the camera change that follows skips the lookup; that
     * change clears it.
     */
    private boolean isClickItem;
    /**
     * When false, the next camera change skips the lookup and sets the flag back to true.
     */
    protected boolean firstSearch = true;

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected boolean autoDetectLocation() {
        return true;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {

    }

    @Override
    public boolean getMyLocationEnabled() {
        return true;
    }


    @Override
    protected void onLoadMapFinish() {
        setPositionOfBtnMyLocationBottomRight();
        mMap.setOnCameraChangeListener(this);
        mMarkerPickLocationView.setVisibility(View.VISIBLE);
        mMarkerPickLocationView.hiddenTextAddress();
        mMarkerPickLocationView.setIconMarkerCenterMap(R.drawable.ic_guider2);
        boxSearchAddressView.setVisibility(View.VISIBLE);
        boxSearchAddressView.setOnBoxSearchAddressListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Stored on every move, so getCenterMap returns the latest target even when no lookup
        // runs.
        centerMap = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);

        // The lookup runs only when neither flag suppresses it. For example, after onClickItem
        // sets isClickItem, the next camera change takes the else branch and resets both flags,
        // and later moves look up again.
        if (!isClickItem && firstSearch) {
            getAddressByLatLng(cameraPosition.target);
        } else {
            firstSearch = true;
            isClickItem = false;
        }
    }

    @Override
    public void onClickDelete() {

    }

    @Override
    public void onClickItem(UberAddress address) {
        if (address != null && address.getLatLng() != null) {
            // Ignores addresses without coordinates and leaves isClickItem unchanged for them.
            isClickItem = true;
            zoomToPosition(address.getLatLng());
        }
    }

    public void setFirstSearch(boolean firstSearch){
        this.firstSearch = firstSearch;
    }

    public LatLng getCenterMap() {
        return centerMap;
    }

    private GetAddressByLatLng getAddressByLatLng;

    private void getAddressByLatLng(LatLng latLng) {
        // Hands the previous task to UtilFuntions.checkAndCancelTasks before the field is replaced
        // with the new task.
        UtilFuntions.checkAndCancelTasks(getAddressByLatLng);
        getAddressByLatLng = new GetAddressByLatLng(getActivity(), latLng, new GetAddressTask.OnGetAddressListener() {
            @Override
            public void onPreExecute() {
                boxSearchAddressView.showLoading();
            }

            @Override
            public void onResponse(List<GeoAddress> result) {
                try {
                    boxSearchAddressView.hiddenLoading();
                    // Only the first geocoding result is shown. A null or empty result keeps the
                    // old text, though the loading indicator is still hidden.
                    if (result != null && result.size() > 0) {
                        GeoAddress geoAddress = result.get(0);
                        boxSearchAddressView.setTextAddress(geoAddress.formattedAddress);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        getAddressByLatLng.execute();
    }
}
