package com.pellavio.common.plugins.uber.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.common.plugins.uber.model.GeoAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the addresses of a point with the device's geocoder, best match first.
 */
public class GetAddressByLatLng extends GetAddressTask {
    private static final int MAX_RESULTS = 5;
    private final Context context;
    private final LatLng latLng;

    public GetAddressByLatLng(Context context, LatLng latLng, OnGetAddressListener listener) {
        super(listener);
        this.context = context.getApplicationContext();
        this.latLng = latLng;
    }

    @Override
    protected List<GeoAddress> doInBackground(Void... params) {
        if (latLng == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, MAX_RESULTS);
            List<GeoAddress> result = new ArrayList<>();
            if (addresses != null) {
                for (Address address : addresses) {
                    GeoAddress geoAddress = new GeoAddress();
                    geoAddress.formattedAddress = com.pellavio.deliverynow.common.tasks.GetAddressTask.getAddressText(address);
                    result.add(geoAddress);
                }
            }
            return result;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
