package com.pellavio.deliverynow.deliverynow.listeners;

import com.pellavio.deliverynow.deliverynow.models.WrapperSortType;

/**
 * Given the sort type picked.
 */
public interface OnSortTypeDeliveryListener {
    void onPropertyChange(WrapperSortType wrapperSortType);
}
