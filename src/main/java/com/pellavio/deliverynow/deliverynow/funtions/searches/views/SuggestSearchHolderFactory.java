/*
 * Builds the row holders for the suggest-search list. View type 0 gets a SuggestSearchHolder built
 * on the dn_item_suggest_search layout with the inherited activity and this factory's optional
 * click listener. Every other view type is left to DefaultViewHolderFactory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.views;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.DefaultViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.ResDelivery;

public class SuggestSearchHolderFactory extends DefaultViewHolderFactory {

    private OnItemClickListener<ResDelivery> onItemClickListener;

    public SuggestSearchHolderFactory(Activity activity, OnItemClickListener<ResDelivery> onItemClickListener) {
        super(activity);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * This constructor leaves onItemClickListener null, so every holder it builds opens the
     * delivery menu when its row is clicked.
     */
    public SuggestSearchHolderFactory(Activity activity) {
        super(activity);
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 0:
                return new SuggestSearchHolder(viewGroup, R.layout.dn_item_suggest_search, activity, onItemClickListener);
            default:
                return super.createViewHolder(viewGroup, viewType);
        }
    }
}
