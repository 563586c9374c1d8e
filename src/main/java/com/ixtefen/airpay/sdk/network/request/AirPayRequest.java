package com.ixtefen.airpay.sdk.network.request;

import android.content.Context;

/**
 * Sends one JSON request to the AirPay gateway; the answer is parsed into returnClassName.
 */
public interface AirPayRequest<T> {

    void sendRequest(Context context, String url, String requestData, AirPayRequestResponseListener onTaskDoneListener,
                     Class<T> returnClassName, String requestType, String userToken);
}
