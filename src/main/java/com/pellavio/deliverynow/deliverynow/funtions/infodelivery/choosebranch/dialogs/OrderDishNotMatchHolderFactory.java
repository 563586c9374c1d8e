/*
 * Creates every row holder for the dialog's list with the single dish layout whatever the
 * viewType, passing itself to each holder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;

public class OrderDishNotMatchHolderFactory extends BaseRvViewHolderFactory {

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new OrderDishNotMatchHolder(parent, R.layout.dn_item_order_dish_not_match, this);
    }

    public OrderDishNotMatchHolderFactory(FragmentActivity activity) {
        super(activity);
    }
}
