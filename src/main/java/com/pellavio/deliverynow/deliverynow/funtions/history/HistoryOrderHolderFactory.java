/*
 * Builds the list rows for order history: whenever the list asks for a view holder, it creates a
 * HistoryOrderHolder from the parent, this factory and the listener given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.deliverynow.listeners.OnItemHistoryListener;

public class HistoryOrderHolderFactory extends BaseRvViewHolderFactory {

    protected OnItemHistoryListener onItemHistoryListener;

    public HistoryOrderHolderFactory(FragmentActivity activity, OnItemHistoryListener onItemHistoryListener) {
        super(activity);
        this.onItemHistoryListener = onItemHistoryListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder type and shares the one listener.
        return new HistoryOrderHolder(parent, this, onItemHistoryListener);
    }

}
