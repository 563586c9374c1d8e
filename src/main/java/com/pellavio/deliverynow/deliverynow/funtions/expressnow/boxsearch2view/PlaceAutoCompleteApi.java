package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.pellavio.common.base.BaseApp;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnPlaceAutoCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggests addresses for a text with the device's geocoder. It answers on the calling thread, so
 * it is called from the dropdown's filtering thread.
 */
public class PlaceAutoCompleteApi {

    private static final int MAX_RESULTS = 5;

    public void autocomplete(String text, OnPlaceAutoCompleteListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || !Geocoder.isPresent()) {
            listener.onFail();
            return;
        }
        try {
            Geocoder geocoder = new Geocoder(BaseApp.getInstance().getContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocationName(text, MAX_RESULTS);
            ArrayList<DeliverAddress> deliverAddresses = new ArrayList<>();
            if (addresses != null) {
                for (Address address : addresses) {
                    DeliverAddress deliverAddress = new DeliverAddress();
                    ArrayList<String> lines = new ArrayList<>();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                            lines.add(address.getAddressLine(i));
                        }
                    }
                    deliverAddress.setAddress(TextUtils.join(", ", lines));
                    if (address.hasLatitude() && address.hasLongitude()) {
                        deliverAddress.setPosition(new Position(address.getLatitude(), address.getLongitude()));
                    }
                    deliverAddresses.add(deliverAddress);
                }
            }
            listener.onPlaceAutoComplete(deliverAddresses);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            listener.onFail();
        }
    }
}
