/*
 * Builds the view holders for the payment picker list, choosing a holder class by view type and
 * attaching the shared listener to each one. Each special view type first asks an overridable
 * hook; a hook that returns null falls through to the generic ItemPaymentPickerHolder. Only the
 * credit-card hook builds a holder by default. The layout override and radio icon ids stored here
 * are read back by the holders when they inflate and bind.
 */
package com.pellavio.payment.presenter;

import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.payment.R;

public class ListPaymentHolderFactory extends BaseRvViewHolderFactory {

    /**
     * -1 means no override, so holders inflate their built-in layout.
     */
    protected int itemLayoutResourceId = -1;

    @DrawableRes
    protected int itemIconChecked = R.drawable.radio_checked;

    @DrawableRes
    protected int itemIconUnChecked = R.drawable.radio_unchecked;

    /**
     * Attached to every holder this factory returns, whatever its type.
     */
    protected OnItemPaymentPickerListener listener;


    public ListPaymentHolderFactory(FragmentActivity activity, OnItemPaymentPickerListener listener) {
        super(activity);

        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        BaseRvViewHolder viewHolder;
        // Foody payment item
        if (viewType == ItemPaymentPicker.TYPE_FOODY_ACCOUNT_MODEL) {
            viewHolder = createFoodyItemViewHolder(viewGroup, viewType);
            if (viewHolder != null) {
                viewHolder.setEvent(listener);
                return viewHolder;
            }
        }
        // delivery payment item
        if (viewType == ItemPaymentPicker.TYPE_DELI_ACCOUNT_MODEL) {
            viewHolder = createDeliItemViewHolder(viewGroup, viewType);
            if (viewHolder != null) {
                viewHolder.setEvent(listener);
                return viewHolder;
            }
        }
        // credit card payment item
        if (viewType == ItemPaymentPicker.TYPE_CCARD_MODEL) {
            viewHolder = createCCardItemViewHolder(viewGroup, viewType);
            if (viewHolder != null) {
                viewHolder.setEvent(listener);
                return viewHolder;
            }
        }


        // AirPay payment item
        if (viewType == ItemPaymentPicker.TYPE_AIRPAY_MODEL) {
            viewHolder = createAirPayItemViewHolder(viewGroup, viewType);
            if (viewHolder != null) {
                viewHolder.setEvent(listener);
                return viewHolder;
            }
        }


        // Fallback for unmatched view types and for hooks that returned null.
        if (getItemLayoutResourceId() != -1) {
            viewHolder = new ItemPaymentPickerHolder(viewGroup, getItemLayoutResourceId(), this);
        } else {
            viewHolder = new ItemPaymentPickerHolder(viewGroup, this);
        }
        viewHolder.setEvent(listener);
        return viewHolder;
    }

    public int getItemLayoutResourceId() {
        return itemLayoutResourceId;
    }

    public void setItemLayoutResourceId(int itemLayoutResourceId) {
        this.itemLayoutResourceId = itemLayoutResourceId;
    }

    public int getItemIconChecked() {
        return itemIconChecked;
    }

    /**
     * Rows pick up a new icon id on their next bind.
     */
    public void setItemIconChecked(int itemIconChecked) {
        this.itemIconChecked = itemIconChecked;
    }

    public int getItemIconUnChecked() {
        return itemIconUnChecked;
    }

    public void setItemIconUnChecked(int itemIconUnChecked) {
        this.itemIconUnChecked = itemIconUnChecked;
    }

    protected ItemPaymentPickerHolder createFoodyItemViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    protected ItemPaymentPickerHolder createDeliItemViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    /**
     * Honours the same layout override as the generic holder.
     */
    protected ItemPaymentPickerHolder createCCardItemViewHolder(ViewGroup viewGroup, int viewType) {
        ItemPaymentPickerHolder viewHolder;
        if (getItemLayoutResourceId() != -1) {
            viewHolder = new ItemCCardPaymentPickerHolder(viewGroup, getItemLayoutResourceId(), this);
        } else {
            viewHolder = new ItemCCardPaymentPickerHolder(viewGroup, this);
        }
        return viewHolder;
    }

    protected ItemPaymentPickerHolder createAirPayItemViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }
}
