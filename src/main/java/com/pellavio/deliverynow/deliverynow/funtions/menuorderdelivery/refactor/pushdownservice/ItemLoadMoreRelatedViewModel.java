package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

/**
 * Row that loads more related places, while the server has more.
 */
public class ItemLoadMoreRelatedViewModel extends BaseRvViewModel {

    public ItemLoadMoreRelatedViewModel() {
        super();
        setViewType(DNRvViewHolderType.TYPE_LOAD_MORE);
    }
}
