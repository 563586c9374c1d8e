package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.listeners;

import com.pellavio.deliverynow.common.models.ResDeliveryInfo;

/**
 * Given the restaurant's delivery info when it has been loaded again.
 */
public interface OnRefreshResDeliveryInfoListener {
    void onRefreshResDeliveryInfo(ResDeliveryInfo resDeliveryInfo);
}
