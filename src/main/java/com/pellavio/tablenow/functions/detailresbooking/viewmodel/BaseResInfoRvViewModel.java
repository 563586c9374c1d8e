/*
 * Wraps one BaseResBooking as a list row model whose getViewType reports BASE_RES_INFO, so a
 * holder for that type can be chosen for it.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.BaseResBooking;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class BaseResInfoRvViewModel extends BaseRvViewModel<BaseResBooking> {

    public BaseResInfoRvViewModel(BaseResBooking data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.BASE_RES_INFO;
    }
}
