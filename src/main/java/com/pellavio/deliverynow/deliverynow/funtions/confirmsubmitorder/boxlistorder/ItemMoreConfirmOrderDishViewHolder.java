/*
 * Binds the trailing view-more row, whose text is a plural resource filled with the quantity of
 * dishes left out of the visible rows.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class ItemMoreConfirmOrderDishViewHolder extends BaseRvViewHolder<ItemViewMoreViewModel, BaseViewListener, ConfirmOrderDishHolderFactory> {
    private TextView txtMore;
    public ItemMoreConfirmOrderDishViewHolder(ViewGroup parentView, ConfirmOrderDishHolderFactory holderFactory) {
        super(parentView, R.layout.dn_confirm_submit_item_more_order_dish, holderFactory);
    }

    @Override
    protected void initView() {
        txtMore = (TextView) findViewById(R.id.txt_item_more);
    }

    @Override
    protected void renderData(@NonNull ItemViewMoreViewModel data, int position) {
        // The count both selects the plural form and fills the format argument: with 5 hidden
        // quantities, the form for 5 is chosen and 5 is written into it.
        String strItemMore = txtMore.getResources().getQuantityString(R.plurals.dn_txt_item_more, data.getItemMoreCount(), data.getItemMoreCount());
        txtMore.setText(strItemMore);
    }
}
