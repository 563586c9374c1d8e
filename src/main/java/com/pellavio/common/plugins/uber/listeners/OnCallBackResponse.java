package com.pellavio.common.plugins.uber.listeners;

import okhttp3.Response;

/**
 * Told when a call to Uber starts and how it was answered; the response is null when the call
 * failed, and its body can be read on the main thread.
 */
public interface OnCallBackResponse {
    void onPreExecute();

    void onResponse(Response response);
}
