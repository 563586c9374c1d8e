/*
 * Recycler view holder that shows one table booking in the upcoming list by handing the model's
 * booking to a TNBookingComingViewPresenter.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.TNBookingViewModel;

public class TNBookingComingViewHolder extends BaseRvViewHolder<TNBookingViewModel, BaseViewListener
        , OrderComingViewHolderFactory> {

    private TNBookingComingViewPresenter bookingViewPresenter;

    public TNBookingComingViewHolder(ViewGroup parentView, @LayoutRes int resId, OrderComingViewHolderFactory viewHolderFactory) {
        super(parentView, resId, viewHolderFactory);
    }

    @Override
    protected void initView() {
        // The presenter is built once per holder over itemView and reused for every bind.
        bookingViewPresenter = new TNBookingComingViewPresenter(getViewFactory().getActivity(), itemView);
        bookingViewPresenter.createView(getViewFactory().getActivity());
    }

    @Override
    protected void renderData(@NonNull TNBookingViewModel model, int position) {
        // A model with null data is skipped, so the card keeps whatever it showed before.
        if (model.getData() != null)
            bookingViewPresenter.setBooking(model.getData(), position);
    }
}
