/*
 * Wraps one BaseTableBooking as a list row model whose getViewType reports TABLE_BOOKING, so a
 * matching holder can be picked to render it.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.BaseTableBooking;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class TableBookingRvViewModel extends BaseRvViewModel<BaseTableBooking> {

    public TableBookingRvViewModel(BaseTableBooking data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.TABLE_BOOKING;
    }
}
