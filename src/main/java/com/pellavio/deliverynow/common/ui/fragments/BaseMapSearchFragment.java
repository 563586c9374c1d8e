/*
 * Lets the user pick a location by moving a map under a fixed center pin, with a search box above
 * it. Once the map has loaded, each camera move records the new center and reverse-geocodes it. A
 * move caused by choosing a search result, or one following setFirstSearch(false), skips that
 * lookup once. Each lookup passes its predecessor to DNUtilFuntions.checkAndCancelTasks, shows
 * loading in the box, writes the first address found into it and reports that address through
 * onChangeAddress.
 */
package com.pellavio.deliverynow.common.ui.fragments;

import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.GeoAddress;
import com.pellavio.deliverynow.common.models.GoogleAddress;
import com.pellavio.deliverynow.common.tasks.GetAddressByLatLng;
import com.pellavio.deliverynow.common.tasks.GetAddressTask;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.views.BoxSearchAddressView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

@Deprecated
public abstract class BaseMapSearchFragment extends BaseMapFragment implements
        GoogleMap.OnCameraChangeListener,
        BoxSearchAddressView.OnBoxSearchAddressListener {
    /**
     * When false, the next camera change skips the lookup once; onCameraChange then sets it back
     * to true.
     */
    protected boolean firstSearch = true;
    /**
     * Latest camera target, updated on every camera change whether or not a lookup runs.
     */
    protected LatLng centerMap;
    private boolean isClickItem;
    private GetAddressByLatLng getAddressByLatLng;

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
        // The camera listener is registered only once the map is ready, so no lookups happen
        // before then.
        mMap.setOnCameraChangeListener(this);
        mMarkerPickLocationView.setVisibility(View.VISIBLE);
        mMarkerPickLocationView.hiddenTextAddress();
        mMarkerPickLocationView.setIconMarkerCenterMap(R.drawable.dn_ic_pin_center_map);
        boxSearchAddressView.setVisibility(View.VISIBLE);
        boxSearchAddressView.setOnBoxSearchAddressListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        centerMap = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Moving the camera to a picked search item doesn't look up the address again
        if (!isClickItem && firstSearch) {
            getAddressByLatLng(cameraPosition.target);
        } else {
            // Reached when either flag suppressed this change; both are restored so the following
            // camera move triggers a lookup again.
            firstSearch = true;
            isClickItem = false;
        }
    }

    @Override
    public void onClickDelete() {
    }

    @Override
    public void onItemClick(GoogleAddress googleAddress) {
        // Results without coordinates are ignored. isClickItem is set before zooming so the camera
        // change caused by the zoom does not replace the chosen address with a lookup.
        if (googleAddress == null || googleAddress.getLatLng() == null) return;
        isClickItem = true;
        zoomToPosition(googleAddress.getLatLng());
    }

    public void setFirstSearch(boolean firstSearch) {
        this.firstSearch = firstSearch;
    }

    public LatLng getCenterMap() {
        return centerMap;
    }

    private void getAddressByLatLng(LatLng latLng) {
        // The previous task is passed to DNUtilFuntions.checkAndCancelTasks before the field is
        // replaced, so only the newest lookup is kept.
        DNUtilFuntions.checkAndCancelTasks(getAddressByLatLng);
        getAddressByLatLng = new GetAddressByLatLng(getActivity(), latLng, new GetAddressTask.OnGetAddressListener() {

            @Override
            public void onPreExecute() {
                boxSearchAddressView.showLoading();
            }

            @Override
            public void onResponse(List<GeoAddress> addresses) {
                try {
                    boxSearchAddressView.hiddenLoading();
                    // Only the first address is used; a null or empty result leaves the box text
                    // and onChangeAddress untouched, though loading is still hidden.
                    if (addresses != null && addresses.size() > 0) {
                        GeoAddress geoAddress = addresses.get(0);
                        boxSearchAddressView.setTextAddress(geoAddress.formattedAddress);
                        onChangeAddress(geoAddress.formattedAddress);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        getAddressByLatLng.execute();
    }

    /**
     * Receives the formatted address from each lookup that returns at least one result.
     */
    protected abstract void onChangeAddress(String currentAddress);
}
