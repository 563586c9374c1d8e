/*
 * Callback with the picked address, time and note, all declared non-null, so an absent note must
 * be passed as an empty string.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.SelectTime;

public interface OnPickInfoUserOrderListener {
    void onPickInfoUserOrder(@NonNull DeliverAddress address, @NonNull SelectTime time, @NonNull String note);
}
