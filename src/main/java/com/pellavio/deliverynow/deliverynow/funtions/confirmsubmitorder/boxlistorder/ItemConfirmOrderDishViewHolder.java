/*
 * Binds one dish row: name, options, quantity, note, line total and divider. Name, options and
 * price turn red when the view model is highlighted. Each visibility and color is set on every
 * bind, in both branches, because a recycled holder otherwise keeps the state of the row it showed
 * before.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.FUtils;

public class ItemConfirmOrderDishViewHolder extends BaseRvViewHolder<ConfirmOrderDishViewModel, BaseViewListener, ConfirmOrderDishHolderFactory> {
    private TextView txtQuantity;
    private TextView txtDishName;
    protected TextView txtDishOption;
    private TextView txtPrice;
    private TextView txtNote;
    private View divider;

    public ItemConfirmOrderDishViewHolder(ViewGroup parentView, ConfirmOrderDishHolderFactory holderFactory) {
        super(parentView, R.layout.dn_confirm_submit_item_order_dish, holderFactory);
    }

    @Override
    protected void initView() {
        txtQuantity = (TextView) findViewById(R.id.txt_quantity);
        txtDishName = (TextView) findViewById(R.id.txt_dish_name);
        txtDishOption = (TextView) findViewById(R.id.txt_dish_option);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        txtNote = (TextView) findViewById(R.id.txt_note);
        divider = findViewById(R.id.divider);
    }

    @Override
    protected void renderData(@NonNull ConfirmOrderDishViewModel data, int position) {
        OrderDish orderDish = data.getData();
        txtDishName.setText(orderDish.getName());
        String strOption = orderDish.getStrOption(true);
        // The options line is hidden when getStrOption(true) returns null or empty.
        txtDishOption.setVisibility(!TextUtils.isEmpty(strOption)?View.VISIBLE:View.GONE);
        txtDishOption.setText(strOption);
        txtQuantity.setText(String.valueOf(orderDish.getQuantity()));
        String note = orderDish.getNote();
        txtNote.setText(note);
        txtNote.setVisibility(!com.pellavio.utils.TextUtils.isEmpty(note)?View.VISIBLE:View.GONE);
        showTotalPrice(txtPrice, orderDish);
        // INVISIBLE rather than GONE keeps the divider's space, so a row without a divider keeps
        // the same height.
        divider.setVisibility(!data.isShowDivider() ? View.INVISIBLE : View.VISIBLE);
        if(data.isHighLight()) {
            txtDishName.setTextColor(FUtils.getColor(R.color.red));
            txtDishOption.setTextColor(FUtils.getColor(R.color.red));
            txtPrice.setTextColor(FUtils.getColor(R.color.red));
        } else {
            txtDishName.setTextColor(FUtils.getColor(R.color.black));
            txtDishOption.setTextColor(FUtils.getColor(R.color.transparent_black_60));
            txtPrice.setTextColor(FUtils.getColor(R.color.transparent_black_70));
        }
    }

    /**
     * Shows unit price times quantity: a cost of 25000 with quantity 2 shows 50000 in the cost's
     * unit. With no order cost the price is 0 and the unit is null. The view is hidden whenever
     * the unit price is not above zero, so free dishes show no price.
     */
    private void showTotalPrice(TextView textView, OrderDish orderDish) {
        float orderPrice = orderDish.getOrderCost() != null ? orderDish.getOrderCost().getCost() : 0;
        String unit = orderDish.getOrderCost() !=null ? orderDish.getOrderCost().getUnit(): null;
        float totalPriceOfOrderDish = orderPrice * orderDish.getQuantity();
        UIUtil.showCost(textView, totalPriceOfOrderDish, unit);
        textView.setVisibility(orderPrice > 0 ? View.VISIBLE : View.GONE);
    }
}
