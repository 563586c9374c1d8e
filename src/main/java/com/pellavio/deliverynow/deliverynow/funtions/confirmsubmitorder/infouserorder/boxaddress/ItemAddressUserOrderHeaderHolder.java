/*
 * Header row of the address list. The list factory builds it for the header view type, which
 * ItemSearchAddressViewModel sets in its constructor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemAddressUserOrderHeaderHolder extends BaseRvViewHolder<ItemSearchAddressViewModel, BaseViewListener, BaseRvViewHolderFactory> {


    public ItemAddressUserOrderHeaderHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_header_address_user_order, factory);
    }

    /**
     * No child views are looked up, because nothing in the header depends on the bound model.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull ItemSearchAddressViewModel item, int position) {

    }
}
