/*
 * Parses a country list from XML into Country objects, each holding its cities, and each city
 * holding its root delivery categories. Element paths are matched as keys under
 * /response/Countries. Start events create the object for their level, attributes fill it, and end
 * events add it to the parent list or attach the list to its parent. Events that match none of
 * these keys fall through to the base class instead of being handled here.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;

public class CountryResponse extends DNBaseResponse {

    /**
     * Result list, created once per response; the other fields hold the object currently being
     * built at each nesting level.
     */
    private ArrayList<Country> countries = new ArrayList<>();

    private Country country;
    private ArrayList<City> cities;
    private City city;
    private ArrayList<DnCategory> rootCategories;
    private DnCategory rootCategory;

    @Override
    protected String getPrefixPath() {
        return "/response/Countries";
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }

    @Override
    public void onStartElement(String xpath, String tagName) {
        // Only one branch runs per event, and super is called only when no key matches, unlike
        // handlers that call super first.
        if (mapKey("/Item", xpath)) {
            country = new Country();
        } else if (mapKey("/Item/Cities", xpath)) {
            cities = new ArrayList<>();
        } else if (mapKey("/Item/Cities/Item", xpath)) {
            city = new City();
        } else if (mapKey("/Item/Cities/Item/Categories", xpath)) {
            rootCategories = new ArrayList<>();
        } else if (mapKey("/Item/Cities/Item/Categories/Category", xpath)) {
            rootCategory = new DnCategory();
        } else {
            super.onStartElement(xpath, tagName);
        }
    }

    @Override
    public void onAttribute(String xpath, String tagName, String value) {
        if (mapKey("/Item/@Id", xpath)) {
            country.setId(value);
        } else if (mapKey("/Item/@Name", xpath)) {
            country.setName(value);
        } else if (mapKey("/Item/@CountryCode", xpath)) {
            country.setCountryCode(value);
        } else if (mapKey("/Item/@LanguageCode", xpath)) {
            country.setLanguageCode(value);
        } else if (mapKey("/Item/@Default", xpath)) {
            country.setDefault(value);
        } else if (mapKey("/Item/Cities/Item/@Id", xpath)) {
            city.setId(value);
        } else if (mapKey("/Item/Cities/Item/@DeliveryCount", xpath) || mapKey("/Item/Cities/Item/@TotalCount", xpath)) {
            // Both attributes feed the city's delivery count
            city.setDeliveryCount(NumberParseUtils.newInstance().parseInt(value));
        } else if (mapKey("/Item/Cities/Item/Categories/Category/@Id", xpath)) {
            rootCategory.setId(value);
        } else if (mapKey("/Item/Cities/Item/Categories/Category/@DeliveryCount", xpath)) {
            rootCategory.setDeliveryCount(NumberParseUtils.newInstance().parseInt(value));
        } else {
            super.onAttribute(xpath, tagName, value);
        }
    }

    @Override
    public void onEndElement(String xpath, String tagName, String tagValue) {
        // Nesting order matters: a category joins rootCategories when it closes, and that list is
        // attached to the city when Categories closes. The city then joins cities when its Item
        // closes, and so on up to the country, which joins countries last.
        if (mapKey("/Item", xpath)) {
            countries.add(country);
        } else if (mapKey("/Item/Cities", xpath)) {
            country.setListCity(cities);
        } else if (mapKey("/Item/Cities/Item", xpath)) {
            cities.add(city);
        } else if (mapKey("/Item/Cities/Item/Categories", xpath)) {
            city.setDnCategories(rootCategories);
        } else if (mapKey("/Item/Cities/Item/Categories/Category", xpath)) {
            rootCategories.add(rootCategory);
        } else {
            super.onEndElement(xpath, tagName, tagValue);
        }
    }
}
