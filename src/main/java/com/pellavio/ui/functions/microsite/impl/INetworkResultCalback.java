package com.pellavio.ui.functions.microsite.impl;

/**
 * Receives the error to show for a failed request of the place page: title, message and HTTP
 * code.
 */
public interface INetworkResultCalback {
    void onResult(String title, String msg, int httpCode);
}
