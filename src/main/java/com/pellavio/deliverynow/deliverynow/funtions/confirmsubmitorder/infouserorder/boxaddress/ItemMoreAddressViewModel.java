package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

/**
 * Footer row of a shortened address list: how many more addresses the user has.
 */
public class ItemMoreAddressViewModel extends BaseRvViewModel {

    private int itemMoreCount;

    public ItemMoreAddressViewModel(int itemMoreCount) {
        super();
        this.itemMoreCount = itemMoreCount;
        setViewType(DNRvViewHolderType.TYPE_LOAD_MORE);
    }

    public int getItemMoreCount() {
        return itemMoreCount;
    }
}
