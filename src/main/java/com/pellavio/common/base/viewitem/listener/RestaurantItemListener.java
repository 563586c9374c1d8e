/*
 * Callback contract for restaurant list rows: it reports when an ad restaurant row at a position
 * is shown or clicked, and it supplies the current device location.
 */
package com.pellavio.common.base.viewitem.listener;

import android.location.Location;

import com.pellavio.base.BaseViewListener;
import com.pellavio.common.model.Restaurant;

public interface RestaurantItemListener extends BaseViewListener {
    void trackAdsResItemShowing(Restaurant restaurant, int position);
    void trackAdsResItemClicked(Restaurant restaurant, int position);
    Location getCurrentLocate();
}
