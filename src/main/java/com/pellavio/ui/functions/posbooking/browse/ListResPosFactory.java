/*
 * Builds rows for the POS place list: view type 1 gets a PosResItemViewHolder wired to the click
 * listener passed in, which ListResPosPresenter supplies as itself.
 */
package com.pellavio.ui.functions.posbooking.browse;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.listeners.OnClickItemListener;

public class ListResPosFactory extends BaseRvViewHolderFactory {
    private OnClickItemListener<Restaurant> listener;

    public ListResPosFactory(FragmentActivity activity, OnClickItemListener<Restaurant> listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 is handled, matching the type ListResPosPresenter sets on each
        // restaurant; any other type yields null.
        switch (viewType) {

            case 1:
                PosResItemViewHolder vh = PosResItemViewHolder.createViewHolder(parent, this);
                vh.setOnClickItemListener(listener);
                return vh;
            default:
                return null;
        }
    }

}
