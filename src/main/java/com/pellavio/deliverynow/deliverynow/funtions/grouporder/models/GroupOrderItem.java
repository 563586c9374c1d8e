package com.pellavio.deliverynow.deliverynow.funtions.grouporder.models;

import com.pellavio.deliverynow.common.models.ResDelivery;

import java.io.Serializable;

/**
 * The restaurant of a group order and what its members ordered there.
 */
public class GroupOrderItem implements Serializable {

    private ResDelivery resDelivery;
    private UserOrders userOrders;

    public ResDelivery getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(ResDelivery resDelivery) {
        this.resDelivery = resDelivery;
    }

    public UserOrders getUserOrders() {
        return userOrders;
    }

    public void setUserOrders(UserOrders userOrders) {
        this.userOrders = userOrders;
    }
}
