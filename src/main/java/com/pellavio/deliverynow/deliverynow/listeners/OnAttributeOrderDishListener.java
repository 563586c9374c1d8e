package com.pellavio.deliverynow.deliverynow.listeners;

/**
 * Told when the picked attributes of a dish option change.
 */
public interface OnAttributeOrderDishListener {
    void onAttributeOrderDishChange(int position, boolean isChanged);
}
