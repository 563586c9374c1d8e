package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

/**
 * Told when the list of ordered dishes is clicked.
 */
public interface OnClickListOrderDishListener {
    void onClickListOrderDish();
}
