/*
 * Wraps a GroupDish as a TYPE_HEADER_GROUP_DISH row, together with the header index that
 * HeaderScrollDecoration reports.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.GroupDish;

public class ItemHeaderGroupDishViewModel extends BaseRvViewModel<GroupDish> {
    /**
     * Stays 0 until set; the decoration sends this value, or this value minus one, to its
     * listener.
     */
    private int positionHeader;

    public int getPositionHeader() {
        return positionHeader;
    }

    public void setPositionHeader(int positionHeader) {
        this.positionHeader = positionHeader;
    }

    public ItemHeaderGroupDishViewModel(GroupDish data) {
        setData(data);
        setViewType(DNRvViewHolderType.TYPE_HEADER_GROUP_DISH);
    }

}
