package com.pellavio.ui.functions.choosecity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.View;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

import java.util.ArrayList;

/**
 * City picker for one country (set with setCountry, the current country by default). The choice
 * is reported as a (country, city) pair to the setCountryAndcityListener listener; the country
 * is the one the cities belong to.
 */
public class ChooseCityAndCountryFixedDialog extends ChooseCityOriginDiaglog {

    protected Country country;
    private OnItemRvClickedListener<Pair<Country, City>> countryAndCityListener;

    public ChooseCityAndCountryFixedDialog(FragmentActivity activity, City citySelected) {
        super(activity, citySelected);
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountryAndcityListener(OnItemRvClickedListener<Pair<Country, City>> countryAndCityListener) {
        this.countryAndCityListener = countryAndCityListener;
    }

    @Override
    public ArrayList<City> getCities() {
        if (country != null && country.getListCity() != null) {
            return new ArrayList<>(country.getListCity());
        }
        return super.getCities();
    }

    @Override
    public void onItemClicked(View view, int position, City model) {
        super.onItemClicked(view, position, model);
        if (countryAndCityListener != null) {
            countryAndCityListener.onItemClicked(view, position, new Pair<>(country, model));
        }
    }

    /**
     * Results of screens this dialog opens; the fixed-country picker opens none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
