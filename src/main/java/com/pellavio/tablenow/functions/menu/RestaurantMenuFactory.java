/*
 * Maps the view type of each row in the menu list to a view holder. Type 1 is a dish row, built
 * from the group-item layout. Type 8 is a group header, built from the group layout. Each holder
 * gets this factory passed in.
 */
package com.pellavio.tablenow.functions.menu;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.menu.viewholder.MenuItemHeaderViewHolder;
import com.pellavio.tablenow.functions.menu.viewholder.MenuItemNormalViewHolder;

public class RestaurantMenuFactory extends BaseRvViewHolderFactory {

    public RestaurantMenuFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 8, and that null is what gets returned.
        BaseRvViewHolder baseViewHolder = null;
        switch (viewType) {
            case 1:
                baseViewHolder = new MenuItemNormalViewHolder(parent, R.layout.tn_restaurant_menu_group_item, this);
                break;

            case 8:
                baseViewHolder = new MenuItemHeaderViewHolder(parent, R.layout.tn_restaurant_menu_group, this);
                break;

        }
        return baseViewHolder;
    }
}
