package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;

/**
 * Told about the buttons that a swipe uncovers on a place row of a collection.
 */
public interface OnClickSwipeMenuListener {

    void onClickSwipeMenuMore(RestaurantModel restaurantModel, int position);

    void onClickSwipeMenuSave(RestaurantModel restaurantModel, int position);

    void onClickSwipeMenuRemove(RestaurantModel restaurantModel, int position);
}
