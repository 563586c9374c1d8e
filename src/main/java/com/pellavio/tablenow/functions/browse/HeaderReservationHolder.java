/*
 * A RecyclerView holder for the upcoming-booking header. initView builds one
 * HeaderRecentBookingViewPresenter over this holder's itemView and keeps it for the holder's
 * lifetime. Each bind then either hands that presenter the booking or hides the row.
 */
package com.pellavio.tablenow.functions.browse;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class HeaderReservationHolder extends BaseRvViewHolder<OrderComingViewModel, BaseViewListener, TableReservationHolderFactory> {


    private HeaderRecentBookingViewPresenter bookingViewPresenter;

    public HeaderReservationHolder(ViewGroup parentView, @LayoutRes int resId, TableReservationHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        bookingViewPresenter = new HeaderRecentBookingViewPresenter(getViewFactory().getActivity(), itemView);
        bookingViewPresenter.createView(getViewFactory().getActivity());
    }

    @Override
    protected void renderData(@NonNull OrderComingViewModel data, int position) {

        // A null booking only hides the root and does not clear it; a later non-null bind refills
        // it and shows it again.
        if (data.getData() != null) {
            bookingViewPresenter.setBookingComing(data.getData());
            bookingViewPresenter.getViewRoot().setVisibility(View.VISIBLE);
        } else {
            bookingViewPresenter.getViewRoot().setVisibility(View.GONE);
        }
    }

}
