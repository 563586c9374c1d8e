package com.pellavio.deliverynow.deliverynow.listeners;

import com.pellavio.base.BaseViewListener;
import com.pellavio.deliverynow.common.models.SelectTime;

/**
 * Given the delivery time picked.
 */
public interface OnSelectTimeListener extends BaseViewListener {
    void onSelectTime(SelectTime selectTime);
}
