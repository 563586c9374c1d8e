/*
 * Shows one city in a list row with its name and a switch that mirrors the city's selected state.
 * A tap anywhere on the row goes to the stored listener with the bound item and position. The
 * switch only displays state: the listener's owner must change the city's selection and rebind the
 * row for the switch to move.
 */
package com.pellavio.deliverynow.common.views.itemchecked;

import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.City;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.WrapperCity;

public class ItemCitySwitchHolder extends BaseItemViewHolder<WrapperCity> {

    public ImageView img;
    public TextView txtTitle;
    public SwitchCompat switchCompat;

    protected OnItemClickListener<WrapperCity> onItemClickListener;

    public ItemCitySwitchHolder(ViewGroup parentView, OnItemClickListener<WrapperCity> onItemClickListener) {
        super(parentView, R.layout.dn_item_choose_city_switch);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView() {
        img = (ImageView) findViewById(R.id.img);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        // The switch is looked up under the id switchPromotion in the city switch layout.
        switchCompat = (SwitchCompat) findViewById(R.id.switchPromotion);
    }

    @Override
    protected void renderData(@NonNull final WrapperCity data, final int position) {
        // Replaced on every bind so a recycled row reports its current item and position; a null
        // listener makes taps do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(data, position);
            }
        });

        City city = data.getData();

        txtTitle.setText(city.getName());
        // The switch shows whatever isSelected returns at bind time, so a changed selection
        // appears only after this row is bound again.
        switchCompat.setChecked(city.isSelected());
        // A non-clickable switch does not take the tap for itself. The touch falls through to the
        // row, whose click listener reports the item.
        switchCompat.setClickable(false);
    }

}
