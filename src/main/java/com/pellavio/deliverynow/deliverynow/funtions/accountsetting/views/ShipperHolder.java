/*
 * Renders one selectable shipper on the shared checked-item row, showing the shipper's name and a
 * check mark only when that shipper is selected.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.views;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.Shipper;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;

public class ShipperHolder extends CommonItemCheckedHolder<Shipper> {

    public ShipperHolder(ViewGroup parentView, OnItemClickListener<Shipper> onItemClickListener) {
        super(parentView, onItemClickListener);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void renderData(@NonNull Shipper data, int position) {
        super.renderData(data, position);
        // The row image is hidden for shippers, and the check mark is set to shown or gone on
        // every bind, so a recycled row never keeps the previous item's selection.
        img.setVisibility(View.GONE);
        txtTitle.setText(data.getName());
        imgChecked.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
    }


}
