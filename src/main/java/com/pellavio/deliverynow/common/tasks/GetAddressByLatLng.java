package com.pellavio.deliverynow.common.tasks;

import android.app.Activity;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.deliverynow.common.models.GeoAddress;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the addresses at a point with the device's geocoder; null when it cannot.
 */
public class GetAddressByLatLng extends GetAddressTask {

    private static final int MAX_RESULTS = 5;

    private LatLng latLng;

    public GetAddressByLatLng(Activity activity, LatLng latLng, OnGetAddressListener listener) {
        super(activity, listener);
        this.latLng = latLng;
    }

    @Override
    protected List<GeoAddress> doInBackgroundOverride(Void... voids) {
        if (latLng == null || getActivity() == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            return toGeoAddresses(geocoder.getFromLocation(latLng.latitude, latLng.longitude, MAX_RESULTS));
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
