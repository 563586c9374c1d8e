/*
 * Serializable holder for a member's dishes and the server-computed totals that UserOrder prefers
 * over its own local sums.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.models;

import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;

import java.io.Serializable;
import java.util.ArrayList;

public class UserOrderItems implements Serializable {

    /**
     * Stored as received; UserOrder.getTotalItem recomputes the count from the dishes instead of
     * reading this.
     */
    private int totalCount;
    private ArrayList<OrderDish> orderDishes;
    /**
     * UserOrder subtracts totalDiscount from this only when both are non-null, and mustPayAmount,
     * when set, overrides both.
     */
    private Cost totalAmount;
    private Cost totalDiscount;
    private Cost mustPayAmount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<OrderDish> getOrderDishes() {
        return orderDishes;
    }

    public void setOrderDishes(ArrayList<OrderDish> orderDishes) {
        this.orderDishes = orderDishes;
    }

    public Cost getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Cost totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Cost getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(Cost totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public Cost getMustPayAmount() {
        return mustPayAmount;
    }

    public void setMustPayAmount(Cost mustPayAmount) {
        this.mustPayAmount = mustPayAmount;
    }
}
