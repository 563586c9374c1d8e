/*
 * Caches the name, value and cost labels of one fee row of an order, plus a control for removing a
 * promotion code, all found once at construction.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class OrderFeeHolder extends BaseRvViewHolder {
    public TextView txtName;
    public TextView txtValue;
    public TextView txtCost;
    public View btnRemovePromotionCode;

    public OrderFeeHolder(View itemView) {
        super(itemView);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtValue = (TextView) findViewById(R.id.txt_value);
        txtCost = (TextView) findViewById(R.id.txt_cost);
        // Kept as a plain View and never hidden here, so the code filling the row decides its
        // visibility and click handling.
        btnRemovePromotionCode = findViewById(R.id.btn_remove_promotion_code);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
