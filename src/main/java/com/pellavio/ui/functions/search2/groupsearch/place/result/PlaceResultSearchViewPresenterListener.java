/*
 * Callbacks through which the place result interactor sends banners to its presenter and resets
 * the presenter's restaurant flag.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result;

import com.pellavio.common.model.GroupAdsBanner;

import java.util.List;

public interface PlaceResultSearchViewPresenterListener {
    void onDataAds(List<GroupAdsBanner> groupAdsBanners);

    void setHasRestaurant(boolean isHasRes);
}
