package com.pellavio.deliverynow.deliverynow.listeners;

import com.pellavio.deliverynow.common.models.DeliverAddress;

/**
 * Given the address picked on the map.
 */
public interface OnPickMapListener {
    void onPickMap(DeliverAddress deliverAddress);
}
