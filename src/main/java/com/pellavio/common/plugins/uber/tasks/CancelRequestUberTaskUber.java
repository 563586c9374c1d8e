package com.pellavio.common.plugins.uber.tasks;

import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;

import okhttp3.Request;

/**
 * Cancels a ride request.
 */
public class CancelRequestUberTaskUber extends BaseUberTask {
    private final String requestId;

    public CancelRequestUberTaskUber(String requestId, OnCallBackResponse listener) {
        super(listener);
        this.requestId = requestId;
    }

    @Override
    Request.Builder buildRequest() {
        return new Request.Builder().url(apiUrl() + "/v1.2/requests/" + requestId).delete();
    }
}
