/*
 * Holds the city and country detected from coordinates. They are filled either from XML callbacks
 * or from a JSON body through parserJSON. For XML, onStartElement creates a fresh City or Country
 * when its element opens, and onAttribute then sets the id, name and country code on that object.
 * Paths are matched case-insensitively. The JSON path fills only the city.
 */
package com.pellavio.common.cloud.response;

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
     * Expects a top-level City object with Id and Name. If City is absent, the previous cityProp
     * is kept. If Id or Name is missing, the new City is left partly filled. Errors are only
     * printed.
     */
    public void parserJSON() {
        try {
            JSONObject jsonObject = new JSONObject(getResponsedBodyString());
            jsonObject = jsonObject.getJSONObject("City");
            this.cityProp = new City();
            this.cityProp.setId(jsonObject.getString("Id"));
            this.cityProp.setName(jsonObject.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setResponsedCity(City c) {
        this.cityProp = c;
    }

    @Override
    public void onAttribute(String realPath, String currentTag, String propValue) {
        super.onAttribute(realPath, currentTag, propValue);
        // Relies on onStartElement having already created the object for the current element.
        if ("/response/city/@id".equalsIgnoreCase(realPath)) {
            this.cityProp.setId(propValue);
        } else if ("/response/city/@name".equalsIgnoreCase(realPath)) {
            this.cityProp.setName(propValue);
        } else if ("/response/country/@id".equalsIgnoreCase(realPath)) {
            this.country.setId(propValue);
        } else if ("/response/country/@name".equalsIgnoreCase(realPath)) {
            this.country.setName(propValue);
        } else if ("/response/country/@CountryCode".equalsIgnoreCase(realPath)) {
            this.country.setCountryCode(propValue);
        }
    }

    @Override
    public void onEndElement(String realPath, String currentTag, String currentValue) {
        super.onEndElement(realPath,currentTag,currentValue);
    }

    @Override
    public void onStartElement(String realPath, String currentTag) {
        super.onStartElement(realPath,currentTag);
        if ("/response/city".equalsIgnoreCase(realPath)) {
            this.cityProp = new City();
        } else if ("/response/country".equalsIgnoreCase(realPath)) {
            this.country = new Country();
        }
    }
}
