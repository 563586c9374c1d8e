/*
 * Callbacks a host implements to receive the outcome of address confirmation: the routed address,
 * pick-up mode changes, and the final address, delivery time and note, all three required
 * non-null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.SelectTime;

public interface OnConfirmSubmitAddressListener {

    void onAfterRoutingSuccess(DeliverAddress deliverAddress);

    void onPickupModeChanged(boolean isPickUp);

    void onPickInfoUserOrder(@NonNull DeliverAddress deliverAddress, @NonNull SelectTime deliveryTime, @NonNull String note);
}
