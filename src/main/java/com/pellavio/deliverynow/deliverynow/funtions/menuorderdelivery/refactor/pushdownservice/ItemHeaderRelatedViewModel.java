package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

/**
 * Header row above the related places of a restaurant that takes no delivery orders.
 */
public class ItemHeaderRelatedViewModel extends BaseRvViewModel {

    public ItemHeaderRelatedViewModel() {
        super();
        setViewType(DNRvViewHolderType.TYPE_HEADER);
    }
}
