package com.pellavio.common.utils;

/**
 * Told whether an image loaded into its view.
 */
public interface Callback {
    void onSuccess();

    void onError();
}
