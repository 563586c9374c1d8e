/*
 * Caches a check box and a price label for one selectable row, resolved through the base holder's
 * lookup when the holder is created.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class AttributeOrderDishHolder extends BaseRvViewHolder{
    public CheckBox checkBox;
    public TextView txtPrice;

    public AttributeOrderDishHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        txtPrice = (TextView) findViewById(R.id.txt_price);
    }

    @Override
    protected void initView() {

    }

    /**
     * Does nothing, so the check state and the price text must be set from outside through the
     * public fields.
     */
    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
