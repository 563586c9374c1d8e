package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;

/**
 * Told when the video of a place row is played or paused.
 */
public interface OnClickPlayListener {

    void onClickPlay(RestaurantModel restaurantModel, int pos);

    void onClickPause(RestaurantModel restaurantModel, int pos);
}
