package com.pellavio.ui.functions.search2.filter.filter2;

import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

/**
 * The place filter screen as its sections (area, type, promotion) see it.
 */
public interface ISearchFilterScreen2 {

    void updateFilterCount(int filterCount);

    String getCityId();

    SearchFilterPlaceModel getSearchFilter();

    void chooseStreetAndDistrict();
}
