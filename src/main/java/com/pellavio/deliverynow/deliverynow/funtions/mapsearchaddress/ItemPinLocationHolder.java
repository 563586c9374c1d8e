/*
 * A list row holder that only inflates the pin-location layout. Both initView and renderData are
 * empty, so the row shows the layout's fixed content and reads nothing from its
 * ItemAddressViewModel.
 */
package com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemPinLocationHolder extends BaseRvViewHolder<ItemAddressViewModel, BaseViewListener, BaseRvViewHolderFactory> {

    public ItemPinLocationHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_pin_location, holderFactory);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull ItemAddressViewModel item, int position) {

    }
}
