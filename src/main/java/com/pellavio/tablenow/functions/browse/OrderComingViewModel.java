package com.pellavio.tablenow.functions.browse;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.Booking;

/**
 * Header row on top of the booking list that shows the user's upcoming booking.
 */
public class OrderComingViewModel extends BaseRvViewModel<Booking> {

    public void setData(Booking data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        return RvViewHolderType.TYPE_HEADER;
    }
}
