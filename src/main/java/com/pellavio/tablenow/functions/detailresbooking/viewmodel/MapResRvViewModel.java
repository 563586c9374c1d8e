/*
 * Wraps one BaseMapBooking as a list row model whose getViewType reports BASE_MAP, so a matching
 * holder can be picked to render it.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.BaseMapBooking;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class MapResRvViewModel extends BaseRvViewModel<BaseMapBooking> {

    public MapResRvViewModel(BaseMapBooking data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.BASE_MAP;
    }
}
