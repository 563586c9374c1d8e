/*
 * Shows one city in a list row with its name, a check mark when the city is selected, and
 * optionally its places count. Click handling comes from the parent holder.
 */
package com.pellavio.deliverynow.common.views.itemchecked;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.common.model.City;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.WrapperCity;
import com.pellavio.deliverynow.common.utils.UIUtil;

public class ItemCityCheckedHolder extends CommonItemCheckedHolder<WrapperCity> {
    /**
     * Defaults to true but is always overwritten by the constructor argument.
     */
    private boolean showPlacesCount = true;

    public ItemCityCheckedHolder(ViewGroup parentView, boolean showPlacesCount, OnItemClickListener<WrapperCity> onItemClickListener) {
        super(parentView, R.layout.dn_item_choose_city_checked, onItemClickListener);
        this.showPlacesCount = showPlacesCount;
    }

    @Override
    protected void renderData(@NonNull final WrapperCity data, int position) {
        // Called first to keep the row click wired; the city views are filled afterwards.
        super.renderData(data, position);
        City city = data.getData();

        txtTitle.setText(city.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so titles line up whether or not a
        // row is selected.
        imgChecked.setVisibility(city.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // The count view is shown in both cases; its text is written only when showPlacesCount is
        // true.
        txtDeliveryCount.setVisibility(View.VISIBLE);
        if (showPlacesCount) {
            UIUtil.showPlacesCount(txtDeliveryCount, city.getDeliveryCount());
        }
    }
}
