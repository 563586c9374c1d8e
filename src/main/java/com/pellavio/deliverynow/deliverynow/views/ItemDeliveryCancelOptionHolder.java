/*
 * Checked-list row for one delivery cancel option. The base holder provides the icon, title and
 * check-mark views and the click wiring. renderData hides the icon, shows the option's name, and
 * shows the check mark only when the option is selected.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.views.itemchecked.CommonItemCheckedHolder;
import com.pellavio.deliverynow.deliverynow.models.WrapperDeliveryCancelOption;

public class ItemDeliveryCancelOptionHolder extends CommonItemCheckedHolder<WrapperDeliveryCancelOption> {
    public ItemDeliveryCancelOptionHolder(ViewGroup parentView, OnItemClickListener<WrapperDeliveryCancelOption> listener) {
        super(parentView, listener);
    }

    @Override
    protected void renderData(@NonNull WrapperDeliveryCancelOption wrapperData, int position) {
        // The base rendering runs first, so the visibility and text set below win over anything it
        // sets on the same views.
        super.renderData(wrapperData, position);
        Property sortType = wrapperData.getData();
        img.setVisibility(View.GONE);
        txtTitle.setText(sortType.getName());
        imgChecked.setVisibility(sortType.isSelected() ? View.VISIBLE : View.GONE);
    }
}
