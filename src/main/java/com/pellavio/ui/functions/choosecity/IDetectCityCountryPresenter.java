package com.pellavio.ui.functions.choosecity;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

/**
 * Result of detecting the user's city from their location: the user agreed to switch to the
 * detected city (same country), or to the detected country and its city.
 */
public interface IDetectCityCountryPresenter extends DetectAndCheckPermissionLocationPresenter.IDetectAndCheckPermissionLocation {
    void onDetectChangeCity(City city);

    void onDetectUpdateCountryAndCity(Country country);
}
