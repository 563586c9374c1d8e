/*
 * Creates list view holders for incoming-order status steps. It first asks the base factory for a
 * holder, and for the TYPE_STEP_ORDER view type it replaces that holder with a
 * StepOrderInComingHolder. That holder is wired to the four click listeners given at construction.
 * Every other view type keeps whatever the base factory returned.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.listeners.RvClickItemListener;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.deliverynow.models.StepRvViewModel;
import com.pellavio.deliverynow.deliverynow.viewholder.StepOrderInComingHolder;

public class StepOrderInComingHolderFactory extends DefaultViewHolderFactory {

    /**
     * These four listeners are stored once and passed to every step holder this factory creates.
     * Nothing here checks them for null.
     */
    private RvClickItemListener<StepRvViewModel> callListener;
    private RvClickItemListener<StepRvViewModel> viewDetailListener;
    private RvClickItemListener<StepRvViewModel> showReportListener;
    private RvClickItemListener<StepRvViewModel> showRepayListener;

    public StepOrderInComingHolderFactory(FragmentActivity activity, RvClickItemListener<StepRvViewModel> callListener,
                                          RvClickItemListener<StepRvViewModel> viewDetailListener,
                                          RvClickItemListener<StepRvViewModel> showReportListener,
                                          RvClickItemListener<StepRvViewModel> showRepayListener) {
        super(activity);
        this.callListener = callListener;
        this.viewDetailListener = viewDetailListener;
        this.showReportListener = showReportListener;
        this.showRepayListener = showRepayListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The base result is the fallback for view types the switch does not match; for the step
        // type it is discarded.
        BaseRvViewHolder viewHolder = super.createViewHolder(parent, viewType);
        switch (viewType) {
            // order status step item
            case DNRvViewHolderType.TYPE_STEP_ORDER:
                viewHolder = StepOrderInComingHolder.newInstance(parent, this, callListener, viewDetailListener,
                        showReportListener, showRepayListener);
                break;
        }
        return viewHolder;
    }
}
