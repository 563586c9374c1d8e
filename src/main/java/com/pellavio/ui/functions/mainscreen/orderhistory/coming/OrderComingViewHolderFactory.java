/*
 * Maps each row view type of the coming list to its view holder. It also hands the listeners it
 * was built with to the holders that take them: delivery rows get the step and repay listeners,
 * and step rows get the call listener. Every holder also receives this factory, through which the
 * coupon and self-order holders reach the activity. Unknown view types yield null.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.orderstatus.OnClickRepayListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.orderhistory.status.RvClickItemListener;
import com.pellavio.ui.functions.mainscreen.orderhistory.status.StepRvViewModel;
import com.pellavio.ui.functions.mainscreen.orderhistory.status.StepViewHolder;
import com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel.OrderHistoryItemViewType;

public class OrderComingViewHolderFactory extends BaseRvViewHolderFactory {
    /**
     * The three listeners are kept only to hand to holders at creation; the factory never calls
     * them itself.
     */
    private OnClickItemStepOrderListener onClickItemStepOrderListener;
    private RvClickItemListener<StepRvViewModel> callListener;
    private OnClickRepayListener onClickRepayListener;

    public OrderComingViewHolderFactory(FragmentActivity activty,
                                        OnClickItemStepOrderListener onClickItemStepOrderListener,
                                        RvClickItemListener<StepRvViewModel> callListener, OnClickRepayListener onClickRepayListener) {
        super(activty);
        this.onClickItemStepOrderListener = onClickItemStepOrderListener;
        this.callListener = callListener;
        this.onClickRepayListener = onClickRepayListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewParent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        // delivery order
        if (viewType == OrderHistoryItemViewType.TYPE_DELIVERY_NOW) {
            // The delivery holder gets the factory through its constructor and both listeners
            // right after, before it is returned.
            viewHolder = new DNOrderComingViewHolder(viewParent, this);
            ((DNOrderComingViewHolder) viewHolder).setOnClickViewStepOrderListener(this.onClickItemStepOrderListener);
            ((DNOrderComingViewHolder) viewHolder).setOnClickRepayListener(onClickRepayListener);

        // table booking
        } else if (viewType == OrderHistoryItemViewType.TYPE_RESERVATION) {
            // Booking, self-order and coupon holders each get a fixed layout resource here; the
            // coupon row uses foody_coupon_coming_layout2.
            viewHolder = new TNBookingComingViewHolder(viewParent, R.layout.tn_booking_coming_item_layout, this);
        // self order
        } else if (viewType == OrderHistoryItemViewType.TYPE_SELF_ORDER) {
            viewHolder = new SeftOrderComingViewHolder(viewParent, R.layout.foody_self_order_coming_layout, this);
        // coupon
        } else if (viewType == OrderHistoryItemViewType.TYPE_COUPON) {
            viewHolder = new CouponComingViewHolder(viewParent, R.layout.foody_coupon_coming_layout2, this);
        // order steps
        } else if (viewType == 2001){
            // StepViewHolder is built through its own factory method, so this factory is attached
            // afterwards with setHolderFactory.
            viewHolder = StepViewHolder.newInstance(viewParent, this.callListener);
            ((StepViewHolder) viewHolder).setHolderFactory(this);
        }
        return viewHolder;
    }
}
