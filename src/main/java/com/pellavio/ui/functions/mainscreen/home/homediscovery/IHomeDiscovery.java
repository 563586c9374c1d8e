package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.location.Location;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Section;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

/**
 * The home feed list as its rows and its main screen see it.
 */
public interface IHomeDiscovery {

    void trackAds(Restaurant model, int pos, boolean isClick);

    void reloadData();

    void onSortTypeChanged(Property sortType, boolean isManualChangeSortType);

    void onHomeSectionChanged(Section section);

    void onCityChanged(City city);

    void onFilterModelChanged(SearchFilterPlaceModel filterPlaceModel);

    SearchFilterPlaceModel getCurrentFilterModel();

    void onLocationChanged(Location location);

    void onLocDectecSetting(boolean isSuccessed);
}
