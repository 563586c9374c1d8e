package com.pellavio.deliverynow.common.tasks;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.deliverynow.common.models.GoogleAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the addresses that match a text with the device's geocoder; null when it cannot.
 */
public class SearchAddressByGeoCoderTask extends BaseAsyncTask<Void, Void, List<GoogleAddress>> {

    private static final int MAX_RESULTS = 10;

    public interface SearchAddressListener {
        void onPreExecute();

        void onResult(List<GoogleAddress> addresses);
    }

    private String keySearch;
    private SearchAddressListener listener;

    public SearchAddressByGeoCoderTask(Activity activity, String keySearch, SearchAddressListener listener) {
        super(activity);
        this.keySearch = keySearch;
        this.listener = listener;
    }

    @Override
    protected void onPreExecuteOverride() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected List<GoogleAddress> doInBackgroundOverride(Void... voids) {
        if (TextUtils.isEmpty(keySearch) || getActivity() == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocationName(keySearch, MAX_RESULTS);
            List<GoogleAddress> result = new ArrayList<>();
            if (addresses != null) {
                for (Address address : addresses) {
                    GoogleAddress googleAddress = new GoogleAddress();
                    googleAddress.setFullAddress(GetAddressTask.getAddressText(address));
                    if (address.hasLatitude() && address.hasLongitude()) {
                        googleAddress.setLatLng(address.getLatitude(), address.getLongitude());
                    }
                    result.add(googleAddress);
                }
            }
            return result;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecuteOverride(List<GoogleAddress> result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
