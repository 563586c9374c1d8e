/*
 * Maps list view types to view holders for the restaurant menu. Type 1 builds a dish row that
 * receives the image listener, and type 8 builds a group header. Any other type returns null.
 */
package com.pellavio.ui.functions.microsite.menu;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.menu.viewholder.MenuItemHeaderViewHolder;
import com.pellavio.ui.functions.microsite.menu.viewholder.MenuItemNormalViewHolder;

public class RestaurantMenuFactory extends BaseRvViewHolderFactory {
    /**
     * The listener is handed to each dish row so that taps on a dish image reach the presenter.
     */
    MenuItemNormalViewHolder.OnViewImageDishListener listener;

    RestaurantMenuFactory(FragmentActivity activity, MenuItemNormalViewHolder.OnViewImageDishListener listener   ){
        super(activity);
        this.listener = listener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new MenuItemNormalViewHolder(parent, R.layout.restaurant_menu_group_item, this,listener);
                break;
            case 8:
                holder = new MenuItemHeaderViewHolder(parent, R.layout.restaurant_menu_group, this);
                break;
        }
        return holder;
    }

}
