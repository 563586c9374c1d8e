/*
 * A list header row whose data is a User, plus the dish count shown beside that user's name.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import com.pellavio.common.model.User;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

public class HeaderGroupOrderDish  extends ItemViewType<User> {
    private int totalDishCount;
    public int getTotalDishCount() {
        return totalDishCount;
    }

    public void setTotalDishCount(int totalDishCount) {
        this.totalDishCount = totalDishCount;
    }
}
