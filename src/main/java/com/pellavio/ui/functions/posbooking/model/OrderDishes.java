package com.pellavio.ui.functions.posbooking.model;

import java.util.ArrayList;

/**
 * A group of ordered items, with the group's name and total value.
 */
public class OrderDishes extends ArrayList<OrderDish> {

    private String name;
    private String totalValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }
}
