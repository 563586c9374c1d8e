/*
 * Collects every order from a group order list response. At the end of each element whose path
 * matches /response/order, the inherited order object is added to the list, and all other elements
 * go to the parent handler.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

import java.util.ArrayList;

public class ListGroupOrderResponse extends GroupOrderResponse {

    private final ArrayList<GroupOrder> orders = new ArrayList<GroupOrder>();

    @Override
    public void onEndElement(String path, String name, String text) {
        if (mapPath(getPrefixPath(), path)) {
            orders.add(order);
        } else {
            super.onEndElement(path, name, text);
        }
    }

    @Override
    protected String getPrefixPath() {
        return "/response/order";
    }

    public ArrayList<GroupOrder> getOrders() {
        return orders;
    }

}
