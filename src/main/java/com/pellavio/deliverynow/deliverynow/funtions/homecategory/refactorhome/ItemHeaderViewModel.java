package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

/**
 * Header row of a home box.
 */
public class ItemHeaderViewModel extends BaseRvViewModel {

    public ItemHeaderViewModel() {
        super();
        setViewType(DNRvViewHolderType.TYPE_HEADER);
    }
}
