/*
 * Wraps one DnCategory as a list-row model so the category grid can bind it.
 */
package com.pellavio.deliverynow.deliverynow.views.nowservicesview;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.DnCategory;

public class ItemMasterCategory extends BaseRvViewModel<DnCategory> {
    public ItemMasterCategory(DnCategory dnCategory) {
        setData(dnCategory);
    }
}
