/*
 * Contract between the home discovery screen and its parts. It declares event methods for filter,
 * sort-type, section and city changes, reload and the location permission check. It also declares
 * getters for the current section, sort type and search filter model, and for the banner and
 * nearby presenters.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Section;
import com.pellavio.ui.functions.mainscreen.home.banner.BannerViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby.HomeNearByViewPresenter;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public interface IMainHomeDiscovery {

    void onFilterClicked();

    void onSortTypeChanged(Property sortType, boolean scrollToTop);

    void onHomeSectionChanged(Section section);

    void onResetSortType(Property sortType);

    void reloadData();

    void checkLocationPermission();

    void onCityChanged(City city);

    SearchFilterPlaceModel getCurrentSearchFilterModel();

    Section getCurrentSection();

    Property getCurrentSortType();

    BannerViewPresenter getBannerViewPresenter();

    HomeNearByViewPresenter getHomeNearMeBoxPresenter();
}
