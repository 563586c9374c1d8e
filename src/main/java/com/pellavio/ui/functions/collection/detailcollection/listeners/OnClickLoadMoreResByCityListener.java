package com.pellavio.ui.functions.collection.detailcollection.listeners;

import com.pellavio.ui.functions.collection.detailcollection.models.HeaderRestaurant;

/**
 * Told when more places of a city of a collection are asked for.
 */
public interface OnClickLoadMoreResByCityListener {

    void onClickLoadMoreResByCity(HeaderRestaurant headerRestaurant);
}
