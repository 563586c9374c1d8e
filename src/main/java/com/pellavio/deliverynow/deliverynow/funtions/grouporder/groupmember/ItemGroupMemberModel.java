/*
 * Wraps one UserOrders as a row model for ItemGroupMemberHolder; the class is package-private, so
 * only this package can build it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.groupmember;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrders;

class ItemGroupMemberModel extends BaseRvViewModel<UserOrders> {
    public ItemGroupMemberModel(UserOrders userOrders) {
        setData(userOrders);
    }
}
