/*
 * A map screen for choosing where a new address goes. Once the map loads, it centres on the
 * position of the address passed in arguments, or else starts location detection and centres on
 * the result. createAddress sends the centre point and the search box's text to the create form.
 * When that form returns RESULT_OK for CODE_CREATE_ADDRESS, this screen publishes
 * UpdateListAddressDeliveryEvent and closes.
 */
package com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.GoogleAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.ui.fragments.BaseMapSearchFragment;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.google.android.gms.maps.model.LatLng;

public class MapCreateAddressUserFragment extends BaseMapSearchFragment {
    private ProgressDialog progressDialog;
    private DeliverAddress userAddress;

    public MapCreateAddressUserFragment() {
    }

    public static MapCreateAddressUserFragment newInstance() {
        MapCreateAddressUserFragment fragment = new MapCreateAddressUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean autoDetectLocation() {
        return false;
    }


    @Override
    protected void onLoadMapFinish() {
        super.onLoadMapFinish();

        // The argument is read after the map has loaded, when zoomToPosition can act on it.
        if (getArguments() != null) {
            userAddress = (DeliverAddress) getArguments().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
        }

        if (userAddress != null && userAddress.getPosition() != null) {
            LatLng position = userAddress.getPosition().getLatLng();
            zoomToPosition(position);
        } else {
            detectLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        // Each location update from the base class recentres the map, as long as a current
        // location is known.
        if (mCurrentLocation != null) {
            zoomToPosition(mCurrentLocation);
        }
    }

    @Override
    public void onItemClick(GoogleAddress item) {
        super.onItemClick(item);
    }

    @Override
    protected void onChangeAddress(String address) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both the result and the request code must match; any other result falls through to the
        // base class.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_CREATE_ADDRESS) {
            DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
            getActivity().finish();
        }

        // The base class always gets the result, even after this screen has called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void createAddress() {
        // Opens the form with the point under the map's centre pin and the address found there (no
        // snapshot); its result comes back through onActivityResult.
        DeliverAddress deliverAddress = new DeliverAddress();
        deliverAddress.setPosition(new Position(getCenterMap()));
        deliverAddress.setAddress(boxSearchAddressView.getTextAddress());
        FoodyAction.openCreateNewAddress(getActivity(), null, deliverAddress);
    }
}
