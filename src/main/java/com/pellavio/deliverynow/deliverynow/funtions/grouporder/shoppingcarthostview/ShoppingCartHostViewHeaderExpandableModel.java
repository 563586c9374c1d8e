/*
 * Holds the state of one expandable header row in the cart list: whether it is expanded, whether
 * it belongs to the host, and the user orders under it. It only stores and returns values, with no
 * checks.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

import java.util.ArrayList;

public class ShoppingCartHostViewHeaderExpandableModel extends BaseRvViewModel {

    private boolean isHost;
    private boolean isExpand;

    private ArrayList<UserOrder> userOrders;

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    /**
     * The list is kept by reference, so later changes made to it by the caller show through
     * getUserOrders.
     */
    public void setUserOrders(ArrayList<UserOrder> userOrders) {
        this.userOrders = userOrders;
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public ArrayList<UserOrder> getUserOrders() {
        return userOrders;
    }
}
