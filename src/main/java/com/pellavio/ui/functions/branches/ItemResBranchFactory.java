/*
 * Builds list row holders for the branch restaurant list. View type 1 becomes a
 * RestaurantBrandItemHolder, and any other type is left to DefaultViewHolderFactory.
 */
package com.pellavio.ui.functions.branches;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class ItemResBranchFactory extends DefaultViewHolderFactory {
    public ItemResBranchFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, final int type) {
        // Type 1 is the only type handled here. Any other value, such as 0, falls through to the
        // parent factory.
        if (type == 1) {
            return RestaurantBrandItemHolder.createViewHolder(viewGroup);
        }
        return super.createViewHolder(viewGroup, type);
    }

}
