/*
 * Builds list row holders. View type 1 becomes a RestaurantOrderViewHolder wired to the click
 * listener given at construction, and every other type is delegated to the default factory.
 */
package com.pellavio.ui.functions.search2.recentorder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;

public class RecentOrderViewHolderFactory extends DefaultViewHolderFactory {

    /**
     * Set once in the constructor and handed to each restaurant holder this factory creates.
     */
    private OnClickItemListener<Restaurant> onClickItemListener;

    public RecentOrderViewHolderFactory(FragmentActivity activity, OnClickItemListener<Restaurant> onClickItemListener) {
        super(activity);
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder;
        switch (viewType) {
            // Type 1 is the restaurant row; the listener is attached at creation, so a holder
            // reused for new data keeps it.
            case 1: {
                  RestaurantOrderViewHolder restaurantHolder =  RestaurantOrderViewHolder.createViewHolder(parent);
                //set cho từng ViewHolder
                holder = restaurantHolder;
                restaurantHolder.setOnClickItemListener(onClickItemListener);
                break;
            }
            default: {
                // Any other view type falls back to DefaultViewHolderFactory.
                holder = super.createViewHolder(parent, viewType);
            }
        }
        return holder;
    }
}
