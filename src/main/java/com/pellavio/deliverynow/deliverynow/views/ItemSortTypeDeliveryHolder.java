/*
 * Renders one sort option in a checkable list: the base holder binds first, then the row shows the
 * icon DNGlobalData maps to the option's code, the option's name, and a check mark only while the
 * option is selected.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;
import com.pellavio.deliverynow.deliverynow.models.WrapperSortType;

public class ItemSortTypeDeliveryHolder extends CommonItemCheckedHolder<WrapperSortType> {

    public ItemSortTypeDeliveryHolder(ViewGroup parent, OnItemClickListener<WrapperSortType> onItemClickListener) {
        super(parent, onItemClickListener);
    }

    @Override
    protected void renderData(@NonNull WrapperSortType wrapSort, int position) {
        // Called first so that the values set below take precedence over anything the base holder
        // sets.
        super.renderData(wrapSort, position);
        final Property item = wrapSort.getData();
        img.setImageResource(DNGlobalData.getInstance().getDeliverySortTypeIcon(item.getCode()));
        txtTitle.setText(item.getName());
        imgChecked.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

}
