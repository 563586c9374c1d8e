/*
 * Builds the rows of the express history list. Every view id gets the same holder, inflated from
 * the history item layout, with this factory and the stored listener handed to it.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.OnExpressNowItemHistoryListener;

public class HistoryExpressNowHolderFactory extends BaseRvViewHolderFactory {

    /**
     * Passed unchanged to every holder it creates; the holder tolerates null.
     */
    private OnExpressNowItemHistoryListener itemHistoryListener;

    public HistoryExpressNowHolderFactory(FragmentActivity activity, OnExpressNowItemHistoryListener itemHistoryListener) {
        super(activity);
        this.itemHistoryListener = itemHistoryListener;
    }


    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewId) {
        return new HistoryExpressNowHolder<>(viewGroup, R.layout.dn_item_history_express_now, this, itemHistoryListener);
    }
}
