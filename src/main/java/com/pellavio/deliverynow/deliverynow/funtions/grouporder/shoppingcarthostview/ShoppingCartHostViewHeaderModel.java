/*
 * Holds the data for one person's header row in the cart list: whether the row is the host's or
 * the owner's, and whether the host is logged in. It also holds the avatar, name, status, user id,
 * item count and total price. Every field starts at false, null or 0 until its setter runs, and no
 * setter checks or converts its value.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

public class ShoppingCartHostViewHeaderModel extends BaseRvViewModel {

    private boolean isHeaderHost;
    private boolean isHeaderOwner;
    private boolean isHostLogin;

    private Photo avatar;
    private java.lang.String name;
    private java.lang.String status;
    private java.lang.String userId;
    /**
     * The count is a separate int and is not derived from any list here, so it must be set to
     * match the items the row stands for.
     */
    private int totalItem;

    private float totalPrice;

    public void setAvatar(Photo avatar) {
        this.avatar = avatar;
    }

    public void setHeaderHost(boolean headerHost) {
        isHeaderHost = headerHost;
    }

    public void setHeaderOwner(boolean headerOwner) {
        isHeaderOwner = headerOwner;
    }

    public void setHostLogin(boolean hostLogin) {
        isHostLogin = hostLogin;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public void setStatus(java.lang.String status) {
        this.status = status;
    }

    public void setTotalItem(int totalItem) {
        this.totalItem = totalItem;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }
    /**
     * The plain String here is the same type as the java.lang.String used elsewhere, since no
     * other String is imported.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isHeaderHost() {
        return isHeaderHost;
    }

    public boolean isHostLogin() {
        return isHostLogin;
    }

    public boolean isHeaderOwner() {
        return isHeaderOwner;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public int getTotalItem() {
        return totalItem;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public Photo getAvatar() {
        return avatar;
    }

    public java.lang.String getName() {
        return name;
    }
    public java.lang.String getUserId() {
        return userId;
    }
}
