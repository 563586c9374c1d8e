/*
 * Binds a group header row. Only the group name is written on each bind; the total-dish text is
 * hidden once when the views are created.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.GroupDish;

public class ItemHeaderGroupDishViewHolder extends BaseRvViewHolder<ItemHeaderGroupDishViewModel, BaseViewListener
        , BaseRvViewHolderFactory> {
    public TextView txtGroupDishName;
    public TextView txtTotalDish;

    public ItemHeaderGroupDishViewHolder(ViewGroup parentView, BaseRvViewHolderFactory factory) {
        super(parentView, R.layout.dn_item_header_group_dish, factory);
    }

    @Override
    protected void initView() {
        txtGroupDishName = (TextView) findViewById(R.id.txt_group_dish_name);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
        // renderData never changes this view again, so it stays hidden across rebinds of the
        // holder.
        txtTotalDish.setVisibility(View.GONE);
    }

    @Override
    protected void renderData(@NonNull ItemHeaderGroupDishViewModel item, int position) {
        // Only the name is read from the GroupDish.
        GroupDish groupDish = item.getData();
        txtGroupDishName.setText(groupDish.getName());
    }
}
