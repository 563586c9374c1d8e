package com.ixtefen.airpay.sdk.network.request;

import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;

/**
 * Result of a gateway request, delivered on the UI thread.
 */
public interface AirPayRequestResponseListener {

    /**
     * The gateway answered, or the device is offline (code ERROR_NO_INTERNET_CONNECTION).
     */
    void onRequestResponse(AirPayBaseResponse response);

    /**
     * The request failed without an answer although the device is online.
     */
    void onRequestFailure();
}
