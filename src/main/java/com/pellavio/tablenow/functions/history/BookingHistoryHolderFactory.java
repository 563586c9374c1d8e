/*
 * Creates a BookingHistoryHolder with the tn_item_booking_history layout for each row and passes
 * every holder the single click listener given at construction.
 */
package com.pellavio.tablenow.functions.history;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;

public class BookingHistoryHolderFactory extends BaseRvViewHolderFactory {
    private OnItemClickBookingHistory onItemClickBookingHistory;

    public BookingHistoryHolderFactory(FragmentActivity fragmentActivity, OnItemClickBookingHistory onItemClickBookingHistory) {
        super(fragmentActivity);
        this.onItemClickBookingHistory = onItemClickBookingHistory;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row in this list uses the same holder and layout.
        return new BookingHistoryHolder(parent, R.layout.tn_item_booking_history, this, onItemClickBookingHistory);
    }
}
