/*
 * Renders one time option in the picker list. It hides the leading image, shows the option's
 * display text and shows the check mark only when the option is flagged as selected. A tap on the
 * row passes the option's SelectTime to the listener that the factory attached.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.timepicker;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.deliverynow.listeners.OnSelectTimeListener;

public class TimePickerHolder extends BaseRvViewHolder<ItemTimePicker, OnSelectTimeListener, TimePickerFactory> {

    private ImageView img;
    private TextView txtTitle;
    private ImageView imgChecked;

    public TimePickerHolder(ViewGroup parentView, @LayoutRes int layoutId, TimePickerFactory factory) {
        super(parentView, layoutId, factory);
    }

    @Override
    protected void initView() {
        img = (ImageView) findViewById(R.id.img);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        imgChecked = (ImageView) findViewById(R.id.img_checked);
    }

    @Override
    protected void renderData(@NonNull ItemTimePicker item, int position) {
        SelectTime selectTime = item.getData();
        // The shared checked-item layout has an icon slot that time rows never use.
        img.setVisibility(View.GONE);
        txtTitle.setText(selectTime.getStrTimeSelected());
        imgChecked.setVisibility(selectTime.isSelected() ? View.VISIBLE : View.GONE);
        // The click handler is set again on every bind and captures this row's SelectTime, so a
        // recycled row reports the item it currently shows.
        itemView.setOnClickListener(v -> {
            // With no event listener attached, taps are ignored.
            if (getEvent() != null)
                getEvent().onSelectTime(selectTime);
        });
    }
}
