/*
 * Builds a vertical list of name, value and cost rows from NameValueCost items, and serves both
 * discount and fee lists. The constructor stores the list and a discount flag. initUI clears the
 * container in the partial_fee_view layout and appends one inflated partial_item_fee_view row per
 * non-null entry. The flag only changes the background behind each value. initEvents and initData
 * do nothing.
 */
package com.pellavio.ui.functions.posbooking.detail.feeview;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.posbooking.model.NameValueCost;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class FeeView extends BaseViewPresenter{

    private LinearLayout llFeeView;
    private ArrayList<NameValueCost> fees;
    private boolean isDiscount;
    /**
     * fees may be null or empty; initUI then adds no rows and leaves the container empty.
     */
    public FeeView(@NonNull final FragmentActivity activity, final ArrayList<NameValueCost> fees, boolean isDiscount) {
        super(activity);
        this.fees = fees;
        this.isDiscount = isDiscount;
    }

    @Override
    protected int layoutId() {
        return R.layout.partial_fee_view;
    }

    @Override
    protected void initUI(View root) {
        llFeeView = (LinearLayout) findViewById(R.id.ll_fee_view);
        // If the layout lacks ll_fee_view, no rows are built and nothing fails.
        if (llFeeView != null) {
            llFeeView.removeAllViews();
            if (!ValidUtil.isListEmpty(fees)) {
                for (NameValueCost fee : fees) {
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

    private void addItemFee(final NameValueCost fee) {
        // Null entries in the list are skipped, so the row count can be lower than the list size.
        if (fee != null) {
            // Inflating with a null parent drops the row root's XML layout params, so addView
            // applies the LinearLayout's default params instead.
            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.partial_item_fee_view, null);
            TextView txtNameFee = (TextView) viewItem.findViewById(R.id.txt_name_fee);
            TextView txtValueFee = (TextView) viewItem.findViewById(R.id.txt_value_fee);
            TextView txtTotalFee = (TextView) viewItem.findViewById(R.id.txt_total_fee);

            // name, value and cost are used without null checks, so every entry must carry all
            // three properties.
            NameValueCost.FeeProperty name = fee.getName();
            NameValueCost.FeeProperty value = fee.getValue();
            NameValueCost.FeeProperty cost = fee.getCost();

            txtNameFee.setText(name.getText());
            txtValueFee.setText(value.getText());
            // Color.parseColor throws on a malformed string, so such a color keeps the default text color.
            if (!TextUtils.isEmpty(value.getColor())) {
                try {
                    txtValueFee.setTextColor(Color.parseColor(value.getColor()));
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Discount rows get bg_gray from the tablenow resource package; fee rows get a
            // transparent background.
            txtValueFee.setBackgroundResource(isDiscount ? com.pellavio.tablenow.R.drawable.bg_gray : R.drawable.transparant);
            txtTotalFee.setText(cost.getText());
            llFeeView.addView(viewItem);
        }
    }

}
