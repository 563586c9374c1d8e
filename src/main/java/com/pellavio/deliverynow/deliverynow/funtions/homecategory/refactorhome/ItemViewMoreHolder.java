/*
 * A recycler row that only inflates dn_item_view_more through the base holder constructor. Both
 * initView and renderData are empty, so the row looks the same at every position. It reads nothing
 * from its ItemViewMoreViewModel and sets no click handling of its own.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemViewMoreHolder extends BaseRvViewHolder<ItemViewMoreViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public ItemViewMoreHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_view_more, holderFactory);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void renderData(@NonNull ItemViewMoreViewModel itemViewMoreViewModel, int position) {
    }
}
