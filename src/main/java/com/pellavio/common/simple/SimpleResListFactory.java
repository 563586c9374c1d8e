/*
 * Creates list row holders for a restaurant list: view type 1 gets a RestaurantItemViewHolder with
 * the default layout, and any other view type gets null.
 */
package com.pellavio.common.simple;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class SimpleResListFactory<VH extends RestaurantItemViewHolder> extends BaseRvViewHolderFactory {
    public SimpleResListFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Adapters using this factory must only report view type 1.
        switch (viewType) {
            case 1:
                return RestaurantItemViewHolder.createViewHolder(parent, this);
            default:
                return null;
        }
    }
}
