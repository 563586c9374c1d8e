package com.pellavio.ui.functions.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

import java.util.List;

/**
 * City picker of the search filter whose country can also be changed: a country picked on the
 * country screen (its result, "country_selected_pos" in the country list) replaces the listed
 * cities.
 */
public class ChooseCityAndCountryDialog2 extends ChooseCityAndCountryFixedDialog {

    public ChooseCityAndCountryDialog2(FragmentActivity activity, City citySelected) {
        super(activity, citySelected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("country_selected_pos")) {
            return;
        }
        int pos = data.getIntExtra("country_selected_pos", -1);
        List<Country> countries = GlobalData.getInstance().getListCountryMetadata();
        if (countries != null && pos >= 0 && pos < countries.size()) {
            // The list shows the new country's cities once it is built again.
            setCountry(countries.get(pos));
            if (getViewPresenter() != null) {
                getViewPresenter().initData();
            }
        }
    }
}
