package com.pellavio.deliverynow.deliverynow.listeners;

import android.view.View;

import com.pellavio.deliverynow.common.models.OrderDish;

/**
 * Told when a dish is added to the cart, with the view clicked.
 */
public interface OnClickAddToCartListener {
    void onClickAddToCart(View view, OrderDish orderDish);
}
