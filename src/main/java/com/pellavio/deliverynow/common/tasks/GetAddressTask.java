package com.pellavio.deliverynow.common.tasks;

import android.app.Activity;
import android.location.Address;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.deliverynow.common.models.GeoAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up addresses in the background and hands them to its listener.
 */
public abstract class GetAddressTask extends BaseAsyncTask<Void, Void, List<GeoAddress>> {

    public interface OnGetAddressListener {
        void onPreExecute();

        void onResponse(List<GeoAddress> result);
    }

    protected OnGetAddressListener listener;

    public GetAddressTask(Activity activity, OnGetAddressListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onPreExecuteOverride() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecuteOverride(List<GeoAddress> result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    /**
     * The geocoder's addresses as GeoAddress: the address lines joined by ", ", and the point.
     */
    protected static List<GeoAddress> toGeoAddresses(List<Address> addresses) {
        List<GeoAddress> result = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                GeoAddress geoAddress = new GeoAddress();
                geoAddress.formattedAddress = getAddressText(address);
                if (address.hasLatitude() && address.hasLongitude()) {
                    geoAddress.geometry = new GeoAddress.Geometry();
                    geoAddress.geometry.location = new GeoAddress.GeoLocation(address.getLatitude(), address.getLongitude());
                }
                result.add(geoAddress);
            }
        }
        return result;
    }

    /**
     * The address lines joined by ", ".
     */
    public static String getAddressText(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                lines.add(address.getAddressLine(i));
            }
        }
        return TextUtils.join(", ", lines);
    }
}
