/*
 * Creates recycler view holders for step items and passes the four action listeners given at
 * construction to each StepViewHolder. Every view type is first built by DefaultViewHolderFactory.
 * For the step type that result is replaced by a StepViewHolder, and other types keep the default
 * holder.
 */
package com.pellavio.deliverynow.deliverynow.adapters;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.listeners.RvClickItemListener;
import com.pellavio.deliverynow.deliverynow.models.StepRvViewModel;
import com.pellavio.deliverynow.deliverynow.viewholder.StepViewHolder;

@Deprecated
public class StepViewHolderFactory extends DefaultViewHolderFactory {

    // view type of a step item
    private static final int VIEW_TYPE_STEP = 2001;

    /**
     * Listeners for the call, view-detail, report and repay actions of a step row. They are handed
     * unchanged to every step holder and are not checked for null here.
     */
    private RvClickItemListener<StepRvViewModel> callListener;
    private RvClickItemListener<StepRvViewModel> viewDetailListener;
    private RvClickItemListener<StepRvViewModel> showReportListener;
    private RvClickItemListener<StepRvViewModel> showRepayListener;

    public StepViewHolderFactory(FragmentActivity activity, RvClickItemListener<StepRvViewModel> callListener, RvClickItemListener<StepRvViewModel> viewDetailListener, RvClickItemListener<StepRvViewModel> showReportListener, RvClickItemListener<StepRvViewModel> showRepayListener) {
        super(activity);
        this.callListener = callListener;
        this.viewDetailListener = viewDetailListener;
        this.showReportListener = showReportListener;
        this.showRepayListener = showRepayListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = super.createViewHolder(parent, viewType);

        if (viewType == VIEW_TYPE_STEP) {
            // The factory itself is passed along with the listeners, so the holder gets a
            // reference back to this factory.
            viewHolder = StepViewHolder.newInstance(parent, this, callListener, viewDetailListener, showReportListener, showRepayListener);
        }

        return viewHolder;
    }
}
