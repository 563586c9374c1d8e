/*
 * Creates row holders for restaurant lists: view type 0 gets an ItemResHolder built on the
 * delivery order row layout and wired to the optional click listener, and every other type is
 * handed to the default factory.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.ResDelivery;

public class ResHolderFactory extends DefaultViewHolderFactory {

    /**
     * Stays null when the single-argument constructor is used; the value is passed to each
     * ItemResHolder as is.
     */
    private OnItemClickListener<ResDelivery> onItemClickListener;

    public ResHolderFactory(Activity activity, OnItemClickListener<ResDelivery> listener) {
        super(activity);
        onItemClickListener = listener;
    }

    public ResHolderFactory(Activity activity) {
        super(activity);
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 is handled here; the activity passed on comes from the parent factory.
        if (viewType == 0) {
            return new ItemResHolder(parent, R.layout.dn_item_res_order_delivery, activity, onItemClickListener);
        }

        return super.createViewHolder(parent, viewType);
    }
}
