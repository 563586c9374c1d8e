package com.pellavio.ui.functions.search2.groupsearch.place.result.inmap;

import com.pellavio.common.model.Restaurant;
import com.pellavio.ui.functions.search2.groupsearch.place.result.normal.IPlaceListenter;

/**
 * The place search tab in map mode, which also shows a pin popup for a place.
 */
public interface IPlaceMapListener extends IPlaceListenter {

    void showPinPopup(Restaurant restaurant);

    /**
     * Moves the search radius to the step at radiusIndex (see MapRadiusUtils) and searches within it.
     */
    void updateRadiusViewBar(int radiusIndex);
}
