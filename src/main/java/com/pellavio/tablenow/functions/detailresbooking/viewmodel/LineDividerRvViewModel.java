package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

/**
 * Thin line between sections of the place's booking screen.
 */
public class LineDividerRvViewModel extends BaseRvViewModel {

    @Override
    public int getViewType() {
        return TNRvViewHolderType.TYPE_LINE_DIVIDER;
    }
}
