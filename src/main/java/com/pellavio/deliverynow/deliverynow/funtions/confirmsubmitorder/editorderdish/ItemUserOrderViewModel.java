/*
 * Wraps a User as a group-header row of type TYPE_HEADER_GROUP_DISH, with a dish count the caller
 * sets separately.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.editorderdish;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.User;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ItemUserOrderViewModel extends BaseRvViewModel<User> {
    /**
     * Stays 0 until setTotalDishCount is called, and the header then shows 0.
     */
    private int totalDishCount;

    public ItemUserOrderViewModel(User user) {
        setData(user);
        setViewType(DNRvViewHolderType.TYPE_HEADER_GROUP_DISH);
    }

    public int getTotalDishCount() {
        return totalDishCount;
    }

    public void setTotalDishCount(int totalDishCount) {
        this.totalDishCount = totalDishCount;
    }
}
