package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

/**
 * "View more" row at the end of a home box whose list has no more pages.
 */
public class ItemViewMoreViewModel extends BaseRvViewModel {

    public ItemViewMoreViewModel() {
        super();
        setViewType(DNRvViewHolderType.TYPE_LOAD_MORE);
    }
}
