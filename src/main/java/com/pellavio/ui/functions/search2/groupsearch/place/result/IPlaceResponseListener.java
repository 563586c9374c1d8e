package com.pellavio.ui.functions.search2.groupsearch.place.result;

import com.pellavio.common.model.Restaurant;

import java.util.List;

/**
 * Receives the places of a search answer, with the radius that was searched.
 */
public interface IPlaceResponseListener {

    void onPlaceResponse(List<Restaurant> items, boolean refreshState, int circleRadius);
}
