/*
 * Wraps one UserOrder as a list view model so an ItemGroupOrderHolder row can bind it; the
 * constructor stores it through setData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.creategroup;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;

public class ItemGroupOrderModel extends BaseRvViewModel<UserOrder> {

    public ItemGroupOrderModel(UserOrder resOrder) {
        setData(resOrder);
    }
}
