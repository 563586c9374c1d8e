/*
 * Builds rows for the top-booking list: view type 1 gets a TopBookingHolder with the top-offer
 * item layout.
 */
package com.pellavio.ui.functions.tablenow;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class TopBookingViewHolderFactory extends BaseRvViewHolderFactory {
    public TopBookingViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        // Any view type other than 1 gets no holder, and null is returned.
        switch (viewType) {
            case 1:
                holder = new TopBookingHolder(parent, R.layout.support_booking_top_offer_item, this);
                break;
        }
        return holder;
    }
}
