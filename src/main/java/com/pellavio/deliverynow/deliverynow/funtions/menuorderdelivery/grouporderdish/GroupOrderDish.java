package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import com.pellavio.common.model.User;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

import java.util.ArrayList;

/**
 * The dishes one member of a group order picked; the member is the data.
 */
public class GroupOrderDish extends ItemViewType<User> {

    private ArrayList<OrderDish> orderDishes;

    public ArrayList<OrderDish> getOrderDishes() {
        return orderDishes;
    }

    public void setOrderDishes(ArrayList<OrderDish> orderDishes) {
        this.orderDishes = orderDishes;
    }

    /**
     * The summed quantity of the member's dishes.
     */
    public int getTotalDishCount() {
        int total = 0;
        if (orderDishes != null) {
            for (OrderDish orderDish : orderDishes) {
                total += orderDish.getQuantity();
            }
        }
        return total;
    }
}
