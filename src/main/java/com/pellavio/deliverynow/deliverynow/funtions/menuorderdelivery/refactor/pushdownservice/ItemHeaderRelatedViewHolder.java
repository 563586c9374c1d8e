/*
 * Supplies the view holder for the header row of the related-places list. It inflates
 * dn_item_header_related_delivery and is typed to ItemHeaderRelatedViewModel, but its bind hooks
 * set nothing, so the row shows the layout exactly as inflated.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemHeaderRelatedViewHolder extends
        BaseRvViewHolder<ItemHeaderRelatedViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public ItemHeaderRelatedViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_header_related_delivery, factory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull ItemHeaderRelatedViewModel data, int position) {

    }
}
