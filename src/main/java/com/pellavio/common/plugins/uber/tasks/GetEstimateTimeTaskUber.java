package com.pellavio.common.plugins.uber.tasks;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;

import okhttp3.Request;

/**
 * Time until a car of the kind can pick up at start.
 */
public class GetEstimateTimeTaskUber extends BaseUberTask {
    private final String productId;
    private final LatLng start;

    public GetEstimateTimeTaskUber(String productId, LatLng start, OnCallBackResponse listener) {
        super(listener);
        this.productId = productId;
        this.start = start;
    }

    @Override
    Request.Builder buildRequest() {
        return new Request.Builder().url(apiUrl() + "/v1.2/estimates/time?start_latitude=" + start.latitude + "&start_longitude=" + start.longitude + "&product_id=" + productId).get();
    }
}
