/*
 * A header row for the deal box that only inflates dn_item_header_deal for an ItemHeaderViewModel.
 * Both initView and renderData are empty, so it shows only the static layout content.
 * DealOrderHolderFactory creates holders only for view type 1, so that factory never produces this
 * header.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxdeal;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.ItemHeaderViewModel;

public class ItemHeaderBoxDealHolder extends BaseRvViewHolder<ItemHeaderViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    public ItemHeaderBoxDealHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_header_deal, holderFactory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull ItemHeaderViewModel itemHeaderViewModel, int position) {

    }
}
