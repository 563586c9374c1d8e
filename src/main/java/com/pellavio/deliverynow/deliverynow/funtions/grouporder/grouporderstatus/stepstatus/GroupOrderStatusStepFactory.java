/*
 * Creates the row holders for a group order status step list: every view type gets a
 * StepGroupOrderStatusViewHolder built with this factory and the current step click callback. The
 * callback is given at construction and can be swapped through the setter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus.stepstatus;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.grouporderstatus.StepGroupOrderStatusViewHolder;

public class GroupOrderStatusStepFactory extends BaseRvViewHolderFactory {
    private StepGroupOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus;

    public StepGroupOrderStatusViewHolder.OnClickStepOrderStatus getOnClickStepOrderStatus() {
        return onClickStepOrderStatus;
    }

    public void setOnClickStepOrderStatus(StepGroupOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus) {
        this.onClickStepOrderStatus = onClickStepOrderStatus;
    }

    public GroupOrderStatusStepFactory(FragmentActivity activity, StepGroupOrderStatusViewHolder.OnClickStepOrderStatus onClickStepOrderStatus) {
        super(activity);
        this.onClickStepOrderStatus = onClickStepOrderStatus;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType argument is ignored, and the callback is read at creation time, so a later
        // setter call reaches only holders created afterwards.
        return new StepGroupOrderStatusViewHolder(viewGroup, this, onClickStepOrderStatus);
    }
}
