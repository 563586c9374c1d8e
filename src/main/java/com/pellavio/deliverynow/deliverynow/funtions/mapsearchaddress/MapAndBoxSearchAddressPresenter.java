/*
 * Drives a screen where the user picks a delivery address by panning a map or by typing into a
 * search box that has a suggestion list below it. Each camera move after the first
 * reverse-geocodes the map centre and writes the first match into the box, cancelling any lookup
 * still running. Showing the list hides the my-location and done buttons, and hiding it brings
 * them back. Done with text in the box, or a click on a saved address, puts a DeliverAddress into
 * a RESULT_OK intent and finishes the activity; back, or Done on an empty box, finishes without
 * one. The presenter registers with the shared event manager in initDefault and unregisters in
 * destroy, so list-update events refresh the list.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.GeoAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.tasks.AutoSuggestAddressByGeoCoderTask;
import com.pellavio.deliverynow.common.tasks.GetAddressByLatLng;
import com.pellavio.deliverynow.common.tasks.GetAddressTask;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.BoxSearchAddressPresenter;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.NewBaseMapPresenter;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.login.UserManager;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MapAndBoxSearchAddressPresenter extends NewBaseMapPresenter implements View.OnClickListener, FoodyEventHandler {
    protected AppCompatImageView btnBack;
    protected LinearLayout llBoxSearch;
    protected LinearLayout llBoxListAddress;
    protected View btnDone;
    protected BoxSearchAddressPresenter boxSearchAddressPresenter;
    protected View btnMyLocation;
    protected BoxListAddressPresenter boxListAddressPresenter;
    /**
     * Starts true and is cleared by the first camera change, so that change triggers no
     * reverse-geocode lookup; every later change does.
     */
    protected boolean firstSearch = true;
    /**
     * May be null. When set, Done and addNewAddress mutate this same object, and a click on a
     * saved address replaces it.
     */
    public DeliverAddress deliverAddress;
    /**
     * Keeps the latest reverse-geocode task so the next lookup can cancel it before starting its
     * own.
     */
    private GetAddressByLatLng checkAndCancelTasks;
    private Position mPosition;
    private String resId;

    public MapAndBoxSearchAddressPresenter(@NonNull FragmentActivity activity, DeliverAddress deliverAddress, Position mPosition, String resId) {
        super(activity);
        this.deliverAddress = deliverAddress;
        this.mPosition = mPosition;
        this.resId = resId;
        // Only an address with a non-null LatLng turns on the first zoom; a null address, or one
        // without LatLng, leaves the base default in place.
        if (deliverAddress != null && deliverAddress.getLatLng() != null) {
            setFirstZoomToCurrentLocation(true);
        }
    }


    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // isInstance also matches subclasses of UpdateListAddressDeliveryEvent; every other event
        // is ignored.
        if (UpdateListAddressDeliveryEvent.class.isInstance(ev)) {
            boxListAddressPresenter.refresh();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_base_map_box_search;
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Paired with the unregister call in destroy().
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    @CallSuper
    protected void initUI(View view) {
        super.initUI(view);
        this.btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
        this.llBoxSearch = (LinearLayout) findViewById(R.id.ll_box_search);
        this.btnMyLocation = findViewById(R.id.btn_my_location);
        this.llBoxListAddress = (LinearLayout) findViewById(R.id.ll_box_list_address);
        this.btnDone = findViewById(R.id.btn_done);
        // The search box is always this class, but the list comes from the overridable
        // getBoxListAddressPresenter(). Both views must exist before the listeners below use them.
        this.boxSearchAddressPresenter = new BoxSearchAddressPresenter(getActivity());
        this.boxListAddressPresenter = getBoxListAddressPresenter();
        llBoxSearch.addView(boxSearchAddressPresenter.createView());
        llBoxListAddress.addView(boxListAddressPresenter.createView());

        btnBack.setOnClickListener(this);
        btnMyLocation.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        boxSearchAddressPresenter.setOnEnterTextSearchListener(() -> {
            showListAddress(true);
        });

        // Clearing the text cancels any pending suggestion search and reloads the list's default
        // data.
        boxSearchAddressPresenter.setOnClickClearTextListener(() -> {
            boxListAddressPresenter.cancelSearch();
            boxListAddressPresenter.loadDataIfNeed();
        });
        // The progress bar turns on before each suggestion lookup and off on any result, whatever
        // the buffer holds.
        boxSearchAddressPresenter.setOnSearchListener(s -> {
            boxListAddressPresenter.search(s, new AutoSuggestAddressByGeoCoderTask.AutoCompletePlacesListener() {
                @Override
                public void onPreExecute() {
                    boxSearchAddressPresenter.showProgressBar(true);
                }

                @Override
                public void onResult(PendingResult<PlaceBuffer> addresses) {
                    boxSearchAddressPresenter.showProgressBar(false);
                }
            });
        });

    }

    @Override
    protected boolean getMyLocationEnabled() {
        return true;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {
        // The map's own button is hidden; btnMyLocation in the layout zooms to the current
        // location instead.
        uiSettings.setMyLocationButtonEnabled(false);
    }

    @Override
    protected void onLoadMapFinish(GoogleMap googleMap) {
        // Zooms only when the saved address has a valid position; otherwise the camera stays
        // wherever the base presenter placed it.
        if (deliverAddress != null && deliverAddress.positionIsValid()) {
            zoomToPosition(deliverAddress.getLatLng());
        }
        boxSearchAddressPresenter.requestFocus();
    }

    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
        // Turns off the location layer and button only when both fine and coarse permission are
        // denied; either grant keeps them on.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
        // Every camera change goes through the first-change skip in searchAddressByLatLng.
        searchAddressByLatLng(cameraPosition);
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            onBackPressed();
        } else if (v == btnMyLocation) {
            // Hiding the list also hides the keyboard. The zoom then moves the camera, and that
            // move reverse-geocodes the new centre into the box.
            checkRequirePermission();
            showListAddress(false);
            zoomToCurrentLocation();
        } else if (v == btnDone) {
            String strAddress = boxSearchAddressPresenter.getTextAddress();
            // For example, with "12 Main St" in the box and an address passed in, that same object
            // gets the text and the map centre. Its id and name are cleared and it is returned.
            // With an empty box the activity finishes with Android's default canceled result.
            if (!TextUtils.isEmpty(strAddress)) {
                DeliverAddress deliverAddress;
                if (this.deliverAddress != null) {
                    deliverAddress = this.deliverAddress;
                } else {
                    deliverAddress = new DeliverAddress();
                }
                deliverAddress.setAddress(strAddress);
                deliverAddress.setPosition(new Position(getCenterMap()));
                //reset id, name since the user picked a new address
                deliverAddress.setId(null);
                deliverAddress.setName(null);
                setResult(deliverAddress);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    /**
     * scroll map about last position will search address by latlng (geocoder),
     * the first camera change is skipped
     *
     * @param cameraPosition
     */
    protected void searchAddressByLatLng(CameraPosition cameraPosition) {
        // Trace: the first call only sets firstSearch to false; the second and later calls look up
        // cameraPosition.target.
        if (!firstSearch) {
            getAddressByLatLng(cameraPosition.target);
        } else {
            firstSearch = false;
        }
    }

    /**
     * create presenter of the list of address
     */
    protected BoxListAddressPresenter getBoxListAddressPresenter() {
        // The footer decides its button visibility when its view callback runs. Logged-out users
        // see neither button, and only logged-in users get click listeners.
        return new BoxListAddressPresenter(getActivity(), resId) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addFooterView(R.layout.dn_partial_btn_create_manage_address, view -> {
                    View btnCreateNewAddress = findViewById(R.id.btn_create_new_address);
                    View btnManageAddress = findViewById(R.id.btn_manage_address);
                    if (!UserManager.getInstance().isLoggedIn()) {
                        btnCreateNewAddress.setVisibility(View.GONE);
                        btnManageAddress.setVisibility(View.GONE);
                    } else {
                        btnCreateNewAddress.setVisibility(View.VISIBLE);
                        btnManageAddress.setVisibility(View.VISIBLE);
                        btnCreateNewAddress.setOnClickListener(v -> {
                            MapAndBoxSearchAddressPresenter.this.addNewAddress();
                        });
                        btnManageAddress.setOnClickListener(v -> {
                            DNFoodyAction.openManageAddressDelivery(getActivity());
                        });
                    }
                });
            }

            @Override
            public void onItemClicked(View view, int i, Object o) {
                // View type 1 casts the item data to DeliverAddress and returns it at once.
                // TYPE_PIN_LOCATION behaves like onSetPinClicked. Any other type, or any object
                // that is not an ItemAddressViewModel, is ignored.
                if (ItemAddressViewModel.class.isInstance(o)) {
                    ItemAddressViewModel item = (ItemAddressViewModel) o;
                    if (item.getViewType() == 1) {
                        MapAndBoxSearchAddressPresenter.this.deliverAddress = (DeliverAddress) item.getData();
                        MapAndBoxSearchAddressPresenter.this.setResult(MapAndBoxSearchAddressPresenter.this.deliverAddress);
                    } else if (item.getViewType() == DNRvViewHolderType.TYPE_PIN_LOCATION) {
                        MapAndBoxSearchAddressPresenter.this.showListAddress(false);
                        MapAndBoxSearchAddressPresenter.this.checkRequirePermission();
                    }
                }
            }

            @Override
            public void onSetPinClicked() {
                MapAndBoxSearchAddressPresenter.this.showListAddress(false);
                MapAndBoxSearchAddressPresenter.this.checkRequirePermission();
            }
        };
    }

    /**
     * close the screen
     *
     * @return boolean
     */
    protected boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    /**
     * show or hide list address
     *
     * @param showListAddress
     */
    public void showListAddress(boolean showListAddress) {
        // The list state and the two buttons are always opposites. Showing the list loads data if
        // needed. Hiding it drops focus and the keyboard so the map can be used.
        llBoxListAddress.setVisibility(showListAddress ? View.VISIBLE : View.GONE);
        if (showListAddress) {
            boxListAddressPresenter.loadDataIfNeed();
        } else {
            boxSearchAddressPresenter.clearFocus();
            DeviceUtil.getInstance(getContext()).hideKeyboard(boxSearchAddressPresenter.getEditTextSearch());
        }
        showBtnMyLocation(!showListAddress);
        showBtnDone(!showListAddress);
    }

    /**
     * save result screens and close
     *
     * @param deliverAddress
     */
    public void setResult(DeliverAddress deliverAddress) {
        // The caller gets the address under EXTRA_DELIVERY_ADDRESS with RESULT_OK, and this screen
        // closes right away.
        Intent intent = new Intent();
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * add new address
     *
     * @code centerMap to Position
     * @see Position
     */
    public void addNewAddress() {
        LatLng center = getCenterMap();
        // Unlike Done, this keeps the existing id and name and does not finish the screen. It
        // still overwrites the position and text of any address that was passed in.
        DeliverAddress address = deliverAddress != null ? deliverAddress : new DeliverAddress();
        address.setPosition(new Position(center));
        address.setAddress(boxSearchAddressPresenter.getTextAddress());
        DNFoodyAction.openCreateNewAddress(getActivity(), address);
    }

    /**
     * @code position LatLng of center map
     */
    protected void getAddressByLatLng(LatLng latLng) {
        //tìm kiếm địa chỉ chưa xong mà scroll tiếp thì cancel thằng task đầu đi

        DNUtilFuntions.checkAndCancelTasks(checkAndCancelTasks);
        // The new task is stored before execute so that a call made while it runs can cancel it.
        checkAndCancelTasks = new GetAddressByLatLng(getActivity(), latLng, new GetAddressTask.OnGetAddressListener() {
            @Override
            public void onPreExecute() {
                boxSearchAddressPresenter.showProgressBar(true);
            }

            @Override
            public void onResponse(List<GeoAddress> result) {
                boxSearchAddressPresenter.showProgressBar(false);
                // Only the first geocoder match is used. A null or empty result leaves the box
                // text as it was, though the progress bar is still hidden.
                if (result != null && result.size() > 0) {
                    GeoAddress geoAddress = result.get(0);
                    boxSearchAddressPresenter.setTextAddress(geoAddress.formattedAddress);
                }
            }
        });
        checkAndCancelTasks.execute();
    }

    private void showBtnMyLocation(boolean show) {
        // INVISIBLE keeps the button's layout space, while the done button uses GONE and gives its
        // space up.
        btnMyLocation.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void showBtnDone(boolean show) {
        btnDone.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
