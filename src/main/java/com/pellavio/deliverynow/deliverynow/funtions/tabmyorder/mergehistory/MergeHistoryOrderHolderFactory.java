/*
 * Builds row holders for the merged history list from the view type: type 12 gets a
 * HistoryOrderHolder wired to onItemHistoryListener, and type 13 gets a HistoryExpressNowHolder
 * with its own layout and itemHistoryListener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.mergehistory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.OnExpressNowItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow.HistoryExpressNowHolder;
import com.pellavio.deliverynow.deliverynow.funtions.history.HistoryOrderHolder;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;

public class MergeHistoryOrderHolderFactory extends BaseRvViewHolderFactory {
    /**
     * Goes only to HistoryOrderHolder rows; itemHistoryListener goes only to
     * HistoryExpressNowHolder rows.
     */
    private OnItemHistoryListener onItemHistoryListener;
    private OnExpressNowItemHistoryListener itemHistoryListener;

    public MergeHistoryOrderHolderFactory(FragmentActivity activity, OnItemHistoryListener onItemHistoryListener, OnExpressNowItemHistoryListener itemHistoryListener) {
        super(activity);
        this.onItemHistoryListener = onItemHistoryListener;
        this.itemHistoryListener = itemHistoryListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        if (type == 12)
            return new HistoryOrderHolder(viewGroup, this, onItemHistoryListener);
        else if (type == 13) {
            return new HistoryExpressNowHolder(viewGroup, R.layout.dn_item_history_express_now, this, itemHistoryListener);
        }
        // Any other view type yields null rather than a holder.
        return null;
    }
}
