package com.pellavio.ui.functions.posbooking.dialog.toppping.choose;

/**
 * Told to show the price again after a topping changed.
 */
public interface IUpdateTotalPrice {

    void updateTotalPrice();
}
