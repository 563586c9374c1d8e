package com.pellavio.deliverynow.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The dishes of one restaurant in an order.
 */
public class OrderItem implements Serializable {

    private ResDelivery resDelivery;
    private ArrayList<OrderDish> orderDishes;
    private int totalOrderDish;

    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public ArrayList<OrderDish> getOrderDishes() {
        return orderDishes;
    }

    public void setOrderDishes(ArrayList<OrderDish> orderDishes) {
        this.orderDishes = orderDishes;
    }

    public int getTotalOrderDish() {
        return totalOrderDish;
    }

    public void setTotalOrderDish(int totalOrderDish) {
        this.totalOrderDish = totalOrderDish;
    }
}
