package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

/**
 * Footer row of the place's booking screen, with the support call line.
 */
public class DividerRvViewModel extends BaseRvViewModel {

    @Override
    public int getViewType() {
        return TNRvViewHolderType.TYPE_DIVIDER;
    }
}
