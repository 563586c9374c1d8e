/*
 * Holds the order-coming header view for one list row, looked up once by id in the constructor so
 * an adapter can bind an order to it.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class HeaderOrderComingHolder extends BaseViewHolder {
    public HeaderOrderComingView headerOrderComingView;

    public HeaderOrderComingHolder(View itemView) {
        super(itemView);
        headerOrderComingView = (HeaderOrderComingView) findViewById(R.id.header_order_coming_view);
    }
}
