/*
 * Callbacks a group member's menu screen receives when the order is submitted, finished,
 * auto-updated, or its cart needs refreshing.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public interface IMenuMemberGroupOrderView {
    void onGroupOrderSubmitted(String refrenceCode);
    void onDoneOrderSuccess();
    void onRefreshMemberCart();
    void onAutoUpdateSuccess(GroupOrder groupOrder);
}
