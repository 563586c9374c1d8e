package com.pellavio.ui.views.countries.cities.districs;

/**
 * The district and street picker of a city as other views use it.
 */
public interface ChooseDistrictView {

    /**
     * Loads the districts (with their streets) of the city and shows them.
     */
    void buildData(String cityId, String cityName);

    /**
     * Whether each district shows how many streets are chosen in it.
     */
    void showStreetSelection(boolean showStreetCount);
}
