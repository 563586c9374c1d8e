/*
 * Builds the view holders for the rows of the order-status step list and passes each one the click
 * listener the factory holds at that moment. The setter changes which listener later holders
 * receive. Holders built before the change keep the listener they were given.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderstatus;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class OrderStatusStepFactory extends BaseRvViewHolderFactory {

    private StepOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus;

    public StepOrderStatusViewHolder.OnClickStepOrderStatus getOnClickStepOrderStatus() {
        return onClickStepOrderStatus;
    }

    public void setOnClickStepOrderStatus(StepOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus) {
        this.onClickStepOrderStatus = onClickStepOrderStatus;
    }

    public OrderStatusStepFactory(FragmentActivity activity, StepOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus) {
        super(activity);
        this.onClickStepOrderStatus = onClickStepOrderStatus;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets a StepOrderStatusViewHolder. The factory also
        // passes itself to each holder.
        return new StepOrderStatusViewHolder(parent, this, onClickStepOrderStatus);
    }
}
