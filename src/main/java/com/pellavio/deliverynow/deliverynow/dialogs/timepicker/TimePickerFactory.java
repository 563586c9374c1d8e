/*
 * Builds the row holders for the time list. Each holder uses the checked-item layout and is wired
 * to the listener passed in, which in the picker is the presenter itself, so row taps reach the
 * presenter.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.timepicker;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.listeners.OnSelectTimeListener;

public class TimePickerFactory extends BaseRvViewHolderFactory {

    private OnSelectTimeListener onSelectTimeListener;

    public TimePickerFactory(FragmentActivity activity, OnSelectTimeListener onSelectTimeListener) {
        super(activity);
        this.onSelectTimeListener = onSelectTimeListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int typeView) {
        // typeView is ignored; every row in this list is the same kind of holder.
        TimePickerHolder holder = new TimePickerHolder(parentView, R.layout.dn_common_item_checked, this);
        holder.setEvent(onSelectTimeListener);
        return holder;
    }
}
