package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxsubcategory;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.DnCategory;

/**
 * Wraps a DnCategory so it can be bound by the list adapter.
 */
public class ItemSubCategoryViewModel extends BaseRvViewModel<DnCategory> {

    /** A category row (view type 1, the row that the sub-category holder factories make). */
    public ItemSubCategoryViewModel(DnCategory dnCategory) {
        setViewType(1);
        setData(dnCategory);
    }
}
