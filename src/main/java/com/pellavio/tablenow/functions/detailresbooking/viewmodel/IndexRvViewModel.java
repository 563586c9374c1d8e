package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

/**
 * Section index row of the place's booking screen.
 */
public class IndexRvViewModel extends BaseRvViewModel {

    @Override
    public int getViewType() {
        return TNRvViewHolderType.INDEX_MICROSITE;
    }
}
