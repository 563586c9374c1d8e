package com.pellavio.deliverynow.deliverynow.listeners;

import com.pellavio.deliverynow.common.models.SelectTime;

/**
 * Given the delivery time picked.
 */
public interface OnSelectTimeListener {
    void onSelectTime(SelectTime selectTime);
}
