package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

/**
 * Row model for one ordered dish in a group order's cart, with the member who ordered it, their status and whether the viewer is the host or that member.
 */
public class ShoppingCartHostViewModel extends BaseRvViewModel<OrderDish> {

    private UserOrder userOrder;
    private String status;
    private boolean isHost;
    private boolean isOwner;
    private boolean highLight;
    private int positionItem;

    public UserOrder getUserOrder() {
        return userOrder;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public int getPositionItem() {
        return positionItem;
    }

    public void setPositionItem(int positionItem) {
        this.positionItem = positionItem;
    }

    public ShoppingCartHostViewModel(OrderDish orderDish) {
        setData(orderDish);
    }

    public ShoppingCartHostViewModel(UserOrder userOrder, OrderDish orderDish) {
        this(orderDish);
        this.userOrder = userOrder;
    }
}
