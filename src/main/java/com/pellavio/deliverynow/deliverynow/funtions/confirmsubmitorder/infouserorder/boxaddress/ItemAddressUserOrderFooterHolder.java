/*
 * Footer row of the address list, which the list factory builds for the load-more view type. It
 * inflates the footer layout and finds its text view once, but a bind changes nothing, so every
 * footer row looks the same.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemAddressUserOrderFooterHolder extends BaseRvViewHolder<ItemMoreAddressViewModel, BaseViewListener, BaseRvViewHolderFactory> {


    public ItemAddressUserOrderFooterHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_footer_address_user_order, factory);
    }

    private TextView txtMoreFooter;

    @Override
    protected void initView() {
        // The view is looked up once here, so a bind would not need to search the layout again.
        txtMoreFooter = (TextView) findViewById(R.id.txt_more_footer);
    }

    @Override
    protected void renderData(@NonNull ItemMoreAddressViewModel item, int position) {

    }
}
