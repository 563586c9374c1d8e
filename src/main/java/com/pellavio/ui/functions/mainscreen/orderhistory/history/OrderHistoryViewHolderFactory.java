/*
 * Builds the list row holder for each of the four history view types. The delivery and booking
 * holders receive the listeners stored here, each captured when the holder is created. So the
 * presenter must set them before rows are bound, as initDefault does. An unknown view type yields
 * null.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.history;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.history.HistoryOrderHolder;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;
import com.pellavio.id.activity.R;

public class OrderHistoryViewHolderFactory extends BaseRvViewHolderFactory {


    /**
     * These ids must match the view types reported by the history view models. The presenter's
     * update methods test VIEW_TYPE_DN_ORDER_HISTORY before casting.
     */
    public static final int VIEW_TYPE_DN_ORDER_HISTORY = 122;
    public static final int VIEW_TYPE_TN_BOOKING_HISTORY = 123;
    public static final int VIEW_TYPE_COUPON_HISTORY = 124;
    public static final int VIEW_TYPE_SELF_ORDER_HISTORY = 125;

    private OnItemHistoryListener onDNItemHistoryListener;
    private OnTNBookingtemClickedListener onTNItemClickBookingHistory;

    public void setOnDNItemHistoryListener(OnItemHistoryListener onDNItemHistoryListener) {
        this.onDNItemHistoryListener = onDNItemHistoryListener;
    }

    public void setOnTNItemClickBookingHistory(OnTNBookingtemClickedListener onTNItemClickBookingHistory) {
        this.onTNItemClickBookingHistory = onTNItemClickBookingHistory;
    }

    public OrderHistoryViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup container, int viewType) {
        if (viewType == VIEW_TYPE_DN_ORDER_HISTORY) {
            // Each branch picks one holder class and layout; coupon and self-order holders get no
            // click listener.
            return new HistoryOrderHolder(container, this, onDNItemHistoryListener);
        } else if (viewType == VIEW_TYPE_TN_BOOKING_HISTORY) {
            return new TNBookingHistoryViewHolder(container, R.layout.tn_booking_item_history_layout, this, onTNItemClickBookingHistory);
        } else if (viewType == VIEW_TYPE_COUPON_HISTORY) {
            return new CounponHistoryItemViewHolder(container, R.layout.coupon_history_item_layout, this);
        } else if (viewType == VIEW_TYPE_SELF_ORDER_HISTORY) {
            return new SeftOrderHistoryViewHolder(container, R.layout.pos_order_history_item_layout, this);
        }
        return null;
    }


}
