/*
 * Holds the push-down service row, inflated from dn_item_push_down and typed to
 * ItemPushDownServiceViewModel. That model carries no data and the bind hooks set nothing, so the
 * row's content comes entirely from the layout.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemPushDownServiceViewHolder extends BaseRvViewHolder<ItemPushDownServiceViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public ItemPushDownServiceViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_push_down, factory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull ItemPushDownServiceViewModel data, int position) {

    }
}
