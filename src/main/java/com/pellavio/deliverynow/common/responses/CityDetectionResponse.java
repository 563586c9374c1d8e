/*
 * Reads the detected city, and when parsing XML also the country, out of a cloud response, either
 * from a JSON body or through XML parse callbacks. In the XML path, onStartElement creates the
 * City or Country object when its element opens and onAttribute then fills it, so attribute events
 * rely on that start event having come first.
 */
package com.pellavio.deliverynow.common.responses;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDetectionResponse extends CloudResponse {
    private City cityProp;
    private Country country;

    public City getResponsedCityProp() {
        return this.cityProp;
    }

    public Country getCountry() {
        return this.country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * Expects a JSON body with a City object holding Id and Name strings. On a JSON error the
     * stack trace is printed and the method returns, leaving cityProp either unchanged or holding
     * a City with only the fields read before the failure.
     */
    public void parserJSON() {
        try {
            JSONObject cityObject = new JSONObject(this.getResponsedBodyString()).getJSONObject("City");
            this.cityProp = new City();
            this.cityProp.setId(cityObject.getString("Id"));
            this.cityProp.setName(cityObject.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setResponsedCity(City city) {
        this.cityProp = city;
    }

    @Override
    public void onAttribute(String xpath, String tagName, String value) {
        super.onAttribute(xpath, tagName, value);
        // Paths are compared ignoring case, so /response/country/@countrycode also matches the
        // CountryCode branch.
        if ("/response/city/@id".equalsIgnoreCase(xpath)) {
            this.cityProp.setId(value);
        } else if ("/response/city/@name".equalsIgnoreCase(xpath)) {
            this.cityProp.setName(value);
        } else if ("/response/country/@id".equalsIgnoreCase(xpath)) {
            this.country.setId(value);
        } else if ("/response/country/@name".equalsIgnoreCase(xpath)) {
            this.country.setName(value);
        } else if ("/response/country/@CountryCode".equalsIgnoreCase(xpath)) {
            this.country.setCountryCode(value);
        }

    }

    @Override
    public void onEndElement(String xpath, String tagName, String tagValue) {
        super.onEndElement(xpath, tagName, tagValue);
    }

    @Override
    public void onStartElement(String xpath, String tagName) {
        super.onStartElement(xpath, tagName);
        if ("/response/city".equalsIgnoreCase(xpath)) {
            this.cityProp = new City();
        } else if ("/response/country".equalsIgnoreCase(xpath)) {
            this.country = new Country();
        }

    }
}
