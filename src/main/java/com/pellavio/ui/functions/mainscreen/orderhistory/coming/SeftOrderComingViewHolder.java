/*
 * Shows a self order in the coming list: the holder builds a SelfOrderComingViewPresenter over its
 * item view once, then passes each bound order to it.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.SelfOrderItemViewModel;

public class SeftOrderComingViewHolder extends BaseRvViewHolder<SelfOrderItemViewModel,BaseViewListener,OrderComingViewHolderFactory> {

    public SelfOrderComingViewPresenter selfOrderComingViewPresenter;

    public SeftOrderComingViewHolder(ViewGroup viewGroup, @LayoutRes int listLayoutRes, OrderComingViewHolderFactory holderFactory) {
        super(viewGroup, listLayoutRes, holderFactory);
    }

    @Override
    protected void initView() {
        // createView runs right after construction, so the presenter is ready before the first
        // renderData call.
        selfOrderComingViewPresenter = new SelfOrderComingViewPresenter(getViewFactory().getActivity(), itemView);
        selfOrderComingViewPresenter.createView(getViewFactory().getActivity());
    }

    @Override
    protected void renderData(@NonNull SelfOrderItemViewModel selfOrderItemViewModel, int positon) {
        // A null order is skipped, so the row keeps whatever the presenter last showed.
        if (selfOrderItemViewModel.getData() != null) {
            selfOrderComingViewPresenter.setOrder(selfOrderItemViewModel.getData(), positon);
        }
    }
}
