/*
 * Lets the user pick a delivery address on a map and passes it on. Once the map loads it zooms to
 * the position of a DeliverAddress given in the arguments, or detects the current location when
 * none is given. createAddress and setOnPickMapListener both build a DeliverAddress from the map
 * center and the search box text. createAddress opens the create-address screen; when that screen
 * returns OK, an update event is published and the host activity closes.
 */
package com.pellavio.deliverynow.deliverynow.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.GoogleAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.common.ui.fragments.BaseMapSearchFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.events.UpdateListAddressDeliveryEvent;
import com.pellavio.deliverynow.deliverynow.listeners.OnPickMapListener;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.google.android.gms.maps.model.LatLng;

public class MapCreateAddressFragment extends BaseMapSearchFragment {

    private ProgressDialog progressDialog;
    private DeliverAddress deliverAddress;

    public static MapCreateAddressFragment newInstance() {
        MapCreateAddressFragment instance = new MapCreateAddressFragment();
        Bundle bundles = new Bundle();
        instance.setArguments(bundles);
        return instance;
    }

    @Override
    protected boolean autoDetectLocation() {
        return false;
    }


    @Override
    protected void onLoadMapFinish() {
        super.onLoadMapFinish();
        // The passed address is read once the map has loaded, so zoomToPosition has a map to move.
        if(getArguments()!=null){
            deliverAddress = (DeliverAddress) getArguments().getSerializable(Constants.EXTRA_DELIVERY_ADDRESS);
        }
        if(deliverAddress!=null && deliverAddress.getPosition()!=null){
            LatLng latLng = deliverAddress.getPosition().getLatLng();
            zoomToPosition(latLng);
        }else {
            detectLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // mCurrentLocation is kept by the base class; the map follows each update that leaves it
        // set.
        if (mCurrentLocation != null) {
            zoomToPosition(mCurrentLocation);
        }
    }

    @Override
    protected void onChangeAddress(String address) {

    }


    @Override
    public void onItemClick(GoogleAddress item) {
        super.onItemClick(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the create-address result is handled: the event makes listening address lists
        // reload, then the activity closes. super still gets every result.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_CREATE_ADDRESS) {
            DefaultEventManager.getInstance().publishEvent(new UpdateListAddressDeliveryEvent(null));
            getActivity().finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The contact name and phone are prefilled from the logged-in user; with no user they stay
     * unset.
     */
    public void createAddress() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(FUtils.getString(R.string.TEXT_PLEASE_WAITING));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        DeliverAddress deliverAddress = new DeliverAddress();
        // The pin is the current map center and the address is whatever the search box shows, so
        // both reflect the screen at the moment of the call.
        deliverAddress.setPosition(new Position(getCenterMap()));
        deliverAddress.setAddress(boxSearchAddressView.getTextAddress());

        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null) {
            deliverAddress.setContactName(loginUser.getDisplayName());
            deliverAddress.setPhone(new Phone(loginUser.getPhone()));
        }

        DNFoodyAction.openCreateNewAddress(getActivity(), deliverAddress);
    }

    /**
     * Despite its name it keeps no listener: it builds the address at once and passes it straight
     * on, doing nothing when the listener is null.
     */
    public void setOnPickMapListener(OnPickMapListener onPickMapListener) {
        DeliverAddress deliverAddress = new DeliverAddress();
        deliverAddress.setPosition(new Position(getCenterMap()));
        deliverAddress.setAddress(boxSearchAddressView.getTextAddress());
        if (onPickMapListener != null) {
            onPickMapListener.onPickMap(deliverAddress);
        }
    }

    /**
     * Returns the address to the calling activity with RESULT_OK under the same extra key used for
     * input, then closes it.
     */
    private void setResult(final DeliverAddress deliverAddress) {
        Intent intent = new Intent();
        intent.putExtra(Constants.EXTRA_DELIVERY_ADDRESS, deliverAddress);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
