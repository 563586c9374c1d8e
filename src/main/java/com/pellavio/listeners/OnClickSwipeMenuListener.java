package com.pellavio.listeners;

import android.view.View;

import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;

/**
 * Buttons of the menu that a swiped place row shows.
 */
public interface OnClickSwipeMenuListener {

    /**
     * A button of the menu of the row at position was clicked; nothing by default, for screens
     * that only use the item actions below.
     */
    default void onCLickSwipeMenu(View view, int position) {
    }

    void onClickSwipeMenuMore(RestaurantModel item, int position);

    void onClickSwipeMenuSave(RestaurantModel item, int position);

    void onClickSwipeMenuRemove(RestaurantModel item, int position);
}
