package com.pellavio.deliverynow.deliverynow.funtions.grouporder.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The members' orders of a group order, with how many there are and how many items they hold.
 */
public class UserOrders implements Serializable {

    private int totalCount;
    private int totalItem;
    private ArrayList<UserOrder> userOrder;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    public ArrayList<UserOrder> getUserOrder() {
        return userOrder;
    }

    public void setUserOrder(ArrayList<UserOrder> userOrder) {
        this.userOrder = userOrder;
    }
}
