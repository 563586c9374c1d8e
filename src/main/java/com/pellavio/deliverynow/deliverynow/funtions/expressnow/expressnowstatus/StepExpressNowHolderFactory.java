/*
 * Builds the list's view holders, replacing the base factory's holder with a StepExpressNowHolder
 * for the step-order view type and passing it the three click listeners kept here. The factory
 * also holds a detail switch that each holder it creates reads while binding, so setShowDetail
 * affects rows bound after the call.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowstatus;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.listeners.RvClickItemListener;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class StepExpressNowHolderFactory extends DefaultViewHolderFactory {

    private RvClickItemListener<ItemStepExpressNow> callListener;
    private RvClickItemListener<ItemStepExpressNow> viewDetailListener;
    private RvClickItemListener<ItemStepExpressNow> showReportListener;
    /**
     * Defaults to true, so detail buttons depend only on each step's flag until
     * setShowDetail(false) is called.
     */
    private boolean isShowDetail = true;


    public StepExpressNowHolderFactory(FragmentActivity activity,
                                       RvClickItemListener<ItemStepExpressNow> callListener,
                                       RvClickItemListener<ItemStepExpressNow> viewDetailListener,
                                       RvClickItemListener<ItemStepExpressNow> reportListener) {
        super(activity);
        this.callListener = callListener;
        this.viewDetailListener = viewDetailListener;
        this.showReportListener = reportListener;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, final int viewType) {
        // The base factory's holder is returned unchanged for every view type other than
        // TYPE_STEP_ORDER.
        BaseRvViewHolder viewHolder = super.createViewHolder(parent, viewType);
        switch (viewType) {
            // view type of a step item
            case DNRvViewHolderType.TYPE_STEP_ORDER:
                viewHolder = StepExpressNowHolder.newInstance(parent, callListener, viewDetailListener, showReportListener);
                // Links the holder to this factory so that its renderData reads isShowDetail from
                // this instance.
                viewHolder.setHolderFactory(this);
                break;
        }
        return viewHolder;
    }
}
