package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.model.Restaurant;

/**
 * Listener of a place row in map mode, which also takes a long press.
 */
public interface RestaurantItemOnMapListener extends RestaurantItemListener {

    void onItemLongPress(Restaurant item);
}
