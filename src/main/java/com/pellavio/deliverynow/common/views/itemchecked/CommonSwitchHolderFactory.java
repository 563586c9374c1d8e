/*
 * Makes a holder factory that gives every list row a city switch holder. One city click listener
 * is set at construction and passed to each holder it creates.
 */
package com.pellavio.deliverynow.common.views.itemchecked;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.WrapperCity;

public class CommonSwitchHolderFactory extends DefaultViewHolderFactory {
    private OnItemClickListener<WrapperCity> onItemClickListener;

    public CommonSwitchHolderFactory(Activity activity, OnItemClickListener<WrapperCity> onItemClickListener){
        super(activity);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * viewType is ignored: any type yields an ItemCitySwitchHolder on the city switch layout.
     */
    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ItemCitySwitchHolder(parent, onItemClickListener);
    }
}
