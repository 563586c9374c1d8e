/*
 * Creates the rows of the incoming order list, handing each new row the step-click and repay
 * listeners given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;

public class InComingOrderHolderFactory extends BaseRvViewHolderFactory {
    private OnClickItemStepOrderListener onClickItemStepOrderListener;
    private OnClickRepayListener onClickRepayListener;

    public InComingOrderHolderFactory(FragmentActivity activity, OnClickItemStepOrderListener onClickItemStepOrderListener,
                                      OnClickRepayListener onClickRepayListener) {
        super(activity);
        this.onClickItemStepOrderListener = onClickItemStepOrderListener;
        this.onClickRepayListener = onClickRepayListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType is ignored, so every row is an InComingWidthStatusHolder; both listeners
        // are attached as given, with no null checks, before the holder is returned.
        InComingWidthStatusHolder inComingHolder = new InComingWidthStatusHolder(viewGroup, this);
        inComingHolder.setOnClickViewStepOrderListener(onClickItemStepOrderListener);
        inComingHolder.setOnClickRepayListener(onClickRepayListener);
        return inComingHolder;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void lowMemory() {
    }

    public void destroy() {
    }
}
