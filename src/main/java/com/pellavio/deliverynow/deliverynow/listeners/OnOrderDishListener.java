/*
 * Callback contract for order-dish events: a busy configuration, a reset order, a first and later
 * price updates, and per-dish add, change and minus events. Each price or dish event carries the
 * current dish list with quantity and price totals, so a listener can redraw the order without
 * keeping its own count.
 */
package com.pellavio.deliverynow.deliverynow.listeners;

import android.view.View;

import com.pellavio.deliverynow.common.models.OrderDish;

import java.util.ArrayList;

public interface OnOrderDishListener {
    void onConfigBusy();

    void onResetOrderSuccess();

    void onFirstTimesUpdatePriceOrder(ArrayList<OrderDish> orderDishes, int quantityTotal, float priceTotal);

    void onUpdatePriceOrder(ArrayList<OrderDish> orderDishes, int quantityTotal, float priceTotal);

    /**
     * Add and minus events pass the single dish with its own quantity and total, alongside the
     * order-wide quantity total.
     */
    void onAddOrderDish(View view, OrderDish
            orderDish, ArrayList<OrderDish> orderDishes, int quantityDish, float
                                priceDishTotal, int quantityOrderTotal);

    void onChangeOrderDish(View view, ArrayList<OrderDish> orderDishes, int quantityDish, float priceTotal, int
            quantityTotal, boolean
                                   isAdd);

    void onMinusOrderDish(View view, OrderDish
            orderDish, ArrayList<OrderDish> orderDishes, int quantityDish, float
                                priceDishTotal, int quantityOrderTotal);
}
