package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import com.pellavio.deliverynow.common.models.Order;

/**
 * Told when paying an order again is asked for.
 */
public interface OnClickRepayListener {
    void onClickRepay(Order order);
}
