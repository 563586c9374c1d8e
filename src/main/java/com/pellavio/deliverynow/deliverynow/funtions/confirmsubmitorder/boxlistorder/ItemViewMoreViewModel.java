package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

/**
 * Last row of a shortened dish list: how many more items the order holds.
 */
public class ItemViewMoreViewModel extends BaseRvViewModel {

    private int itemMoreCount;

    public ItemViewMoreViewModel(int itemMoreCount) {
        super();
        this.itemMoreCount = itemMoreCount;
        setViewType(DNRvViewHolderType.TYPE_LOAD_MORE);
    }

    public int getItemMoreCount() {
        return itemMoreCount;
    }
}
