package com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.Booking;

/**
 * Wraps one Booking as an order history row with the table reservation view type.
 */
public class TNBookingViewModel extends BaseRvViewModel<Booking> {

    public TNBookingViewModel(Booking booking) {
        this.setData(booking);
    }

    @Override
    public int getViewType() {
        return OrderHistoryItemViewType.TYPE_RESERVATION;
    }
}
