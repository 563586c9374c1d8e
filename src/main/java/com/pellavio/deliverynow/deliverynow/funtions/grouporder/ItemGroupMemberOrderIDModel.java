/*
 * Row model that stores one GroupOrderDish as its data through setData in the constructor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish.GroupOrderDish;

class ItemGroupMemberOrderIDModel extends BaseRvViewModel<GroupOrderDish> {
    public ItemGroupMemberOrderIDModel(GroupOrderDish res) {
        setData(res);
    }
}
