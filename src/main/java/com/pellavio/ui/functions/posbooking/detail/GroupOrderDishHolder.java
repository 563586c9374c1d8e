/*
 * Recycler view holder for the header row of one group of ordered dishes. It shows the group's
 * name, an item count built from the model's summed quantity, and the group's total value.
 * POSOrderFactory creates it for view type 8.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.utils.FUtils;

public class GroupOrderDishHolder extends BaseRvViewHolder<ItemGroupOrderDishModel, BaseViewListener, POSOrderFactory> {

    private TextView txtGroupOrderName;
    private TextView txtTotalItems;
    private TextView txtTotalValue;

    public GroupOrderDishHolder(ViewGroup parentView, @LayoutRes int resId, POSOrderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        txtGroupOrderName = (TextView) findViewById(R.id.txt_group_order_name);
        txtTotalItems = (TextView) findViewById(R.id.txt_total_items);
        txtTotalValue = (TextView) findViewById(R.id.txt_total_value);
    }

    @Override
    protected void renderData(@NonNull ItemGroupOrderDishModel data, int position) {
        OrderDishes item = data.getData();
        txtGroupOrderName.setText(item.getName());
        // Example: an order quantity of 3 gives "3 ", then the lowercased plural form of
        // R.plurals.text_item for 3, then " - ". The total value view sits after this text.
        String strTotalItem = data.getOrderQty() + " ";
        strTotalItem += FUtils.getQuantityString(R.plurals.text_item, data.getOrderQty()).toLowerCase() + " - ";
        txtTotalItems.setText(strTotalItem);
        txtTotalValue.setText(item.getTotalValue());
    }
}
