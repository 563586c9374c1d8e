/*
 * Row view for one unmatched dish. initView looks up the name label once, and renderData fills
 * that label from the OrderDishNotMatch element each time the row is bound.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.dialogs;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;

public class OrderDishNotMatchHolder extends BaseRvViewHolder<OrderDishNotMatch, BaseViewListener, OrderDishNotMatchHolderFactory> {

    private TextView txtOrderDish;

    public OrderDishNotMatchHolder(ViewGroup parentView, @LayoutRes int layoutID, OrderDishNotMatchHolderFactory viewFactory) {
        super(parentView, layoutID, viewFactory);
    }

    @Override
    protected void initView() {
        txtOrderDish = (TextView) findViewById(R.id.txt_order_dish_name);
    }

    @Override
    protected void renderData(@NonNull OrderDishNotMatch element, int position) {
        OrderDish orderDish = element.getData();
        // Only the name is shown, and getData must be non-null here because it is read without a
        // check.
        txtOrderDish.setText(orderDish.getName());
    }
}
