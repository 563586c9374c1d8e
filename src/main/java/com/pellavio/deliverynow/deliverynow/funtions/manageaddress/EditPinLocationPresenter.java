/*
 * Lets the user drag a map pin to choose a delivery location. The address under the pin is looked
 * up from its coordinates, and suggested places are listed in a bottom sheet under the map. The
 * constructor decides whether the first camera or location event is skipped, initUI wires the
 * views and sizes the sheet, and initData fills the search box and the first suggestion list. The
 * map callbacks then feed searchAddressByLatLng, whose geocoding result updates the box, the
 * shared deliverAddress and the suggestions. That deliverAddress is changed in place and handed
 * back through setResult, either by the done button or by tapping a suggestion of view type 1.
 */
package com.pellavio.deliverynow.deliverynow.funtions.manageaddress;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.GeoAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.tasks.AutoSuggestAddressByGeoCoderTask;
import com.pellavio.deliverynow.common.tasks.GetAddressByLatLng;
import com.pellavio.deliverynow.common.tasks.GetAddressTask;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.BoxListAddressPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;
import com.pellavio.deliverynow.deliverynow.views.mappresenter.NewBaseMapPresenter;
import com.pellavio.utils.FUtils;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class EditPinLocationPresenter extends NewBaseMapPresenter implements View.OnClickListener {

    /**
     * While true, the next searchAddressByLatLng call does no lookup and only clears this flag, so
     * the first camera or location event after opening does not overwrite a saved address.
     */
    protected boolean firstSearch = true;
    private int screenHeight;
    private int tabHeight;
    private View bottomSheetLayout;
    private BottomSheetBehavior<View> bottomSheetBehavior;
    private View btnDone;
    /**
     * Holds the latest reverse-geocoding task; it is passed to DNUtilFuntions.checkAndCancelTasks
     * before a replacement task is created.
     */
    private GetAddressByLatLng checkAndCancelTasks;
    private FrameLayout flListSuggestPlaces;
    private int peekHeight;


    private View tvSuggestPlacesHeader;

    /**
     * When true, a geocoding result replaces the address text only if the stored address is empty;
     * when false, every result replaces it.
     */
    private boolean isUserEdited;
    protected BoxListAddressPresenter boxListAddressPresenter;
    protected AppCompatImageView btnBack;
    protected View btnMyLocation;
    protected DeliverAddress deliverAddress;
    private TextView tvBoxSearch;


    /**
     * With a saved coordinate, firstSearch stays true so the zoom to that point is not geocoded;
     * with no address or no coordinate, firstSearch is false and the first camera event is
     * geocoded at once.
     */
    public EditPinLocationPresenter(@NonNull FragmentActivity activity, DeliverAddress deliverAddress, boolean isUserEdited) {
        super(activity);
        this.deliverAddress = deliverAddress;
        this.isUserEdited = isUserEdited;
        if (deliverAddress != null && deliverAddress.getLatLng() != null) {
            setFirstZoomToCurrentLocation(true);
        } else {
            firstSearch = false;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_edit_pin_location_layout;
    }

    @Override
    @CallSuper
    protected void initUI(View view) {
        super.initUI(view);

        btnBack = (AppCompatImageView) findViewById(R.id.btn_back);
        btnMyLocation = findViewById(R.id.btn_my_location);
        tvBoxSearch = view.findViewById(R.id.tv_box_search);
        tvSuggestPlacesHeader = view.findViewById(R.id.tvSuggestPlacesHeader);
        bottomSheetLayout = view.findViewById(R.id.bottomSheetLayout);
        flListSuggestPlaces = view.findViewById(R.id.flListSuggestPlaces);
        btnDone = view.findViewById(R.id.btn_done);

        btnMyLocation.setVisibility(View.VISIBLE);

        boxListAddressPresenter = getBoxListAddressPresenter();
        flListSuggestPlaces.addView(boxListAddressPresenter.createView());

        btnBack.setOnClickListener(this);
        btnMyLocation.setOnClickListener(this);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Keeps the peek height and the map padding in step with the sheet state, as
                // computed by updateMapHeight.
                updateMapHeight(newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Touching the header expands the sheet; returning false leaves the touch free for other
        // handling.
        tvSuggestPlacesHeader.setOnTouchListener((v, event) -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            return false;
        });
        tabHeight = FUtils.getDimensionPixelOffset(R.dimen.tab_height);
        screenHeight = FUtils.getScreenHeight() - tabHeight;
        // Example: a 1920 px screen with a 168 px tab gives screenHeight 1752 and peekHeight 788
        // (1752 × 0.45 = 788.4, truncated). The layout height is set to the same value, so the
        // expanded sheet is no taller than the peek height.
        peekHeight = (int) (screenHeight * 0.45);
        bottomSheetLayout.getLayoutParams().height = peekHeight;
        bottomSheetBehavior.setPeekHeight(peekHeight);
        btnDone.setOnClickListener(v -> setResult(deliverAddress));

        // Touching the map hides the sheet, and the state callback then shrinks the peek height
        // and map padding to tabHeight.
        setOnTouchListener(event -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
    }

    /**
     * A hidden sheet uses tabHeight and any other state uses peekHeight; the same value becomes
     * the map's bottom padding.
     */
    private void updateMapHeight(int newState) {
        int h;
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            h = tabHeight;
        } else {
            h = peekHeight;
        }
        bottomSheetBehavior.setPeekHeight(h);
        setPaddingBottomMap(h);
    }

    @Override
    public void initData() {
        super.initData();
        // Ensures deliverAddress is non-null before the geocoding callbacks write to it.
        if (deliverAddress == null) {
            deliverAddress = new DeliverAddress();
        }
        if (!TextUtils.isEmpty(deliverAddress.getAddress())) {
            tvBoxSearch.setText(deliverAddress.getAddress());
        }

        // The query prefers the saved name and otherwise uses the box text, which holds the saved
        // address when there was one.
        String search = TextUtils.isEmpty(deliverAddress.getName()) ? tvBoxSearch.getText().toString() : deliverAddress.getName();

        suggestListAddress(search);

    }

    @Override
    protected boolean getMyLocationEnabled() {
        return true;
    }

    @Override
    protected void onSettingMap(UiSettings uiSettings) {
        uiSettings.setMyLocationButtonEnabled(false);

    }

    /**
     * A valid saved position is zoomed to directly and the progress bar is hidden. Otherwise
     * permission is requested and the map zooms to the device location. The sheet is expanded in
     * both cases.
     */
    @Override
    protected void onLoadMapFinish(GoogleMap googleMap) {
        if (deliverAddress != null && deliverAddress.positionIsValid()) {
            zoomToPosition(deliverAddress.getLatLng());
            showProgressBar(false);
        } else {

            checkRequirePermission();
            zoomToCurrentLocation();
        }
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    @Override
    public void onMyLocationChange(Location location) {
        // Without fine or coarse location permission, the my-location layer and its button are
        // turned off. Only with a permission is the fix passed to the base class and currentLatLng
        // geocoded.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        } else {
            super.onMyLocationChange(location);
            if (location != null) {
                searchAddressByLatLng(currentLatLng);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
        if (cameraPosition != null) {
            searchAddressByLatLng(cameraPosition.target);

        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            onBackPressed();
        } else if (v == btnMyLocation) {
            // Clears firstSearch so the location reached after this tap is geocoded rather than
            // skipped.
            firstSearch = false;
            checkRequirePermission();
            zoomToCurrentLocation();
        }
    }

    /**
     * search address when camera position idle, skipping the first search
     *
     * @param latLng
     */
    protected void searchAddressByLatLng(LatLng latLng) {
        if (!firstSearch) {
            getAddressByLatLng(latLng);
        }
        // Cleared after every call, so at most one search is ever skipped.
        firstSearch = false;
    }

    protected boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    protected void setResult(DeliverAddress deliverAddress) {
        Intent i = new Intent();
        i.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        getActivity().setResult(getActivity().RESULT_OK, i);
        getActivity().finish();
    }

    /**
     * get address formatted when camera change
     *
     * @param latLng
     */
    protected void getAddressByLatLng(LatLng latLng) {

        // A null coordinate does nothing, leaving the running task and the stored position as they
        // were.
        if (latLng != null) {
            DNUtilFuntions.checkAndCancelTasks(checkAndCancelTasks);
            checkAndCancelTasks = new GetAddressByLatLng(getActivity(), latLng, new GetAddressTask.OnGetAddressListener() {
                @Override
                public void onPreExecute() {
                    showProgressBar(true);
                }

                @Override
                public void onResponse(List<GeoAddress> result) {
                    showProgressBar(false);
                    // Only the first geocoder result is used; a null or empty list leaves the box,
                    // the address and the suggestions unchanged.
                    if (result != null && result.size() > 0) {
                        GeoAddress address = result.get(0);
                        if (TextUtils.isEmpty(deliverAddress.getAddress()) || !isUserEdited) {
                            tvBoxSearch.setText(address.formattedAddress);
                            deliverAddress.setAddress(address.formattedAddress);
                        }
                        suggestListAddress(address.formattedAddress);
                    }
                }
            });
            checkAndCancelTasks.execute();
            // The position is stored before the lookup finishes, so pressing done early returns
            // the new position with the previous address text.
            if (deliverAddress != null) {
                deliverAddress.setPosition(new Position(latLng));
            }
        }
    }

    private void showBtnMyLocation(boolean show) {
        btnMyLocation.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The suggestion results themselves are handled inside boxListAddressPresenter; this listener
     * only toggles progress and expands the sheet once results arrive.
     */
    private void suggestListAddress(String search) {

        boxListAddressPresenter.search(search, new AutoSuggestAddressByGeoCoderTask.AutoCompletePlacesListener() {
            @Override
            public void onPreExecute() {
                showProgressBar(true);
            }

            @Override
            public void onResult(PendingResult<PlaceBuffer> addresses) {
                showProgressBar(false);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Builds the suggestion list without a header, footer or pin-location row. Tapping an item of
     * view type 1 makes its address the result and finishes at once; other types do nothing.
     */
    protected BoxListAddressPresenter getBoxListAddressPresenter() {
        return new BoxListAddressPresenter(getActivity(), null) {
            @Override
            protected void addHeaderFooter() {

            }

            @Override
            public void onItemClicked(View viewClicked, int type, Object data) {
                if (ItemAddressViewModel.class.isInstance(data)) {
                    ItemAddressViewModel item = (ItemAddressViewModel) data;
                    if (item.getViewType() == 1) {
                        deliverAddress = item.getData();
                        setResult(deliverAddress);
                    } else if (item.getViewType() == DNRvViewHolderType.TYPE_PIN_LOCATION) {

                    }
                }

            }

            @Override
            protected boolean showPinLocation() {
                return false;
            }

            @Override
            public void onSetPinClicked() {

            }


            @Override
            protected String getNotFoundContentMsg() {
                return FUtils.getString(R.string.txt_no_place_to_suggest);
            }
        };
    }

}
