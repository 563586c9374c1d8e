/*
 * Builds a list of grouped dish rows, each showing a dish name and a styled summary of the
 * quantity ordered and the total value. It reuses the partial_fee_view container layout. initUI
 * clears that container and appends one inflated partial_group_order_view row per non-null
 * ItemGroupOrderDishModel. initEvents and initData do nothing.
 */
package com.pellavio.ui.functions.posbooking.detail.feeview;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.posbooking.detail.ItemGroupOrderDishModel;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;

public class GrouppingOrderView extends BaseViewPresenter{

    private LinearLayout llFeeView;
    private ArrayList<ItemGroupOrderDishModel> orderDishes;
    private boolean isDiscount;
    /**
     * A null or empty list yields no rows.
     */
    public GrouppingOrderView(@NonNull FragmentActivity activity, ArrayList<ItemGroupOrderDishModel> orderDishes) {
        super(activity);
        this.orderDishes = orderDishes;
    }

    @Override
    protected int layoutId() {
        return R.layout.partial_fee_view;
    }

    @Override
    protected void initUI(View root) {
        llFeeView = (LinearLayout) findViewById(R.id.ll_fee_view);
        // A layout without ll_fee_view results in no rows rather than a crash.
        if (llFeeView != null) {
            llFeeView.removeAllViews();
            if (!ValidUtil.isListEmpty(orderDishes)) {
                for (ItemGroupOrderDishModel fee : orderDishes) {
                    addItemFee(fee);
                }
            }
        }
    }
    @Override
    protected void initEvents() {
    }

    @Override
    public void initData() {
    }

    private void addItemFee(final ItemGroupOrderDishModel fee) {
        if (fee != null) {
            // getData must return non-null; both the name and the total value are read from it
            // without checks.
            OrderDishes data = fee.getData();
            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.partial_group_order_view, null);
            TextView txtNameFee = (TextView) viewItem.findViewById(R.id.txt_name_fee);
            TextView txtTotalFee = (TextView) viewItem.findViewById(R.id.txt_total_fee);

            txtNameFee.setText(fee.getData().getName());
            SpannableStringBuilder2 spannableStringBuilder2 = new SpannableStringBuilder2();
            // With an order quantity of 3, this becomes "3 " followed by the lowercased plural
            // form that getQuantityString picks for 3.
            String strTotalItem= fee.getOrderQty() +" "+ FUtils.getQuantityString(R.plurals.text_item,fee.getOrderQty()).toLowerCase();
            // The item count is drawn in the transparent_black_50 color, resolved from the
            // application context rather than this presenter's activity.
            spannableStringBuilder2.appendMultil(strTotalItem, ContextCompat.getColor(CustomApplication.getInstance(), com.pellavio.base.R.color.transparent_black_50));
            // The separator is appended without a color span, so it takes the text view's own
            // color.
            spannableStringBuilder2.appendNormal(" - ");
            // The total value is drawn in opaque black, in contrast with the dimmed count before
            // it.
            spannableStringBuilder2.appendMultil(data.getTotalValue(),Color.parseColor("#000000"));

            txtTotalFee.setText(spannableStringBuilder2.build());
            llFeeView.addView(viewItem);
        }
    }



}
