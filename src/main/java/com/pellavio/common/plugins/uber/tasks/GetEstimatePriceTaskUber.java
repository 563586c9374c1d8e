package com.pellavio.common.plugins.uber.tasks;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;

import okhttp3.Request;

/**
 * Price estimates of each kind of car for a ride from start to end.
 */
public class GetEstimatePriceTaskUber extends BaseUberTask {
    private final LatLng start;
    private final LatLng end;

    public GetEstimatePriceTaskUber(LatLng start, LatLng end, OnCallBackResponse listener) {
        super(listener);
        this.start = start;
        this.end = end;
    }

    @Override
    Request.Builder buildRequest() {
        return new Request.Builder().url(apiUrl() + "/v1.2/estimates/price?start_latitude=" + start.latitude + "&start_longitude=" + start.longitude + "&end_latitude=" + end.latitude + "&end_longitude=" + end.longitude).get();
    }
}
