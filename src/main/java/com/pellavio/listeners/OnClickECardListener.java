package com.pellavio.listeners;

import com.pellavio.common.model.Restaurant;

/**
 * Told that the e-card button of a place row was clicked.
 */
public interface OnClickECardListener {

    void onClickECard(Restaurant restaurant, int position);
}
