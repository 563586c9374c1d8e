package com.pellavio.deliverynow.deliverynow.funtions.invoice;

import java.io.Serializable;

/**
 * How many orders the user has placed with a restaurant.
 */
public class MyOrders implements Serializable {

    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
