package com.pellavio.ui.views.countries.cities.districs;

import android.app.Activity;

/**
 * A view that lists a city's districts and streets and reports the choice to its listener.
 */
public interface ChooseDistrictView {

    void setActivity(Activity activity);

    void setStreetListener(ChooseDistrictViewImpl.IStreetListener iStreetListener);

    /**
     * Loads the districts of the city and shows its name.
     */
    void buildData(String cityId, String cityName);

    void showStreetSelection(boolean showStreetCount);
}
