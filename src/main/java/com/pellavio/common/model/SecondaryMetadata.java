package com.pellavio.common.model;

import com.pellavio.common.CommonGlobalData;

import java.io.Serializable;
import java.util.List;

/**
 * The secondary metadata: system parameters and the countries with their cities and services.
 */
public class SecondaryMetadata implements Serializable {
    private static final long serialVersionUID = 1L;

    private String lastUpdated;
    private SystemParam systemParam;
    private List<Country> countries;

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public SystemParam getSystemParam() {
        return systemParam;
    }

    public void setSystemParam(SystemParam systemParam) {
        this.systemParam = systemParam;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public Country getCountryById(String countryId) {
        if (countries != null && countryId != null) {
            for (Country country : countries) {
                if (countryId.equals(country.getId())) {
                    return country;
                }
            }
        }
        return null;
    }

    /**
     * The city of that id in any country of this metadata, or null.
     */
    public City getCity(String cityId) {
        if (countries != null && cityId != null) {
            for (Country country : countries) {
                if (country.getListCity() == null) {
                    continue;
                }
                for (City city : country.getListCity()) {
                    if (cityId.equals(city.getId())) {
                        return city;
                    }
                }
            }
        }
        return null;
    }

    /**
     * This metadata's copy of the country that the app has chosen.
     */
    public Country getCurrentCountry() {
        Country current = CommonGlobalData.getInstance().getCurrentCountry();
        return current == null ? null : getCountryById(current.getId());
    }

    /**
     * This metadata's copy of the city that the app has chosen.
     */
    public City getCurrentCity() {
        return getCity(CommonGlobalData.getInstance().getCurrentCityId());
    }
}
