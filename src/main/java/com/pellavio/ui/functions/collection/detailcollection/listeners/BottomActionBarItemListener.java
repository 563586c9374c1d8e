package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.common.model.Restaurant;

/**
 * Told about the buttons under a place of a collection.
 */
public interface BottomActionBarItemListener {

    void onClickSave(Restaurant restaurant, int position);

    void onClickWriteReview(Restaurant restaurant, int position);

    void onClickMenu(Restaurant restaurant, int position);
}
