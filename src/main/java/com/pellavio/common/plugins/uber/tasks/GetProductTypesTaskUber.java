package com.pellavio.common.plugins.uber.tasks;

import com.google.android.gms.maps.model.LatLng;
import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;

import okhttp3.Request;

/**
 * Kinds of car offered at a point.
 */
public class GetProductTypesTaskUber extends BaseUberTask {
    private final LatLng latLng;

    public GetProductTypesTaskUber(LatLng latLng, OnCallBackResponse listener) {
        super(listener);
        this.latLng = latLng;
    }

    @Override
    Request.Builder buildRequest() {
        return new Request.Builder().url(apiUrl() + "/v1.2/products?latitude=" + latLng.latitude + "&longitude=" + latLng.longitude).get();
    }
}
