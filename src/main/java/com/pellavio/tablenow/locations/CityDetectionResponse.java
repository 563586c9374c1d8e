/*
 * Holds the city and country from a location-detection cloud response, filled either from a JSON
 * body or through the XML parse callbacks. For XML, onStartElement creates a fresh City or Country
 * when that element opens. onAttribute then sets id, name and country code on the object by
 * matching the attribute path, so an element's start must come before its attributes. parserJSON
 * reads only the City object and leaves the country as it was.
 */
package com.pellavio.tablenow.locations;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDetectionResponse extends CloudResponse {

    private City cityProp;
    private Country country;

    public City getResponsedCityProp() {
        return cityProp;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    /**
     * If the body or its City object can't be read, cityProp stays unchanged. If a field is
     * missing, cityProp is left as a new City holding only the fields read before the exception,
     * for example an Id without a Name.
     */
    public void parserJSON() {
        try {
            JSONObject r = new JSONObject(getResponsedBodyString());
            JSONObject cProp = r.getJSONObject("City");
            cityProp = new City();
            cityProp.setId(cProp.getString("Id"));
            cityProp.setName(cProp.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public CityDetectionResponse() {
    }

    public void setResponsedCity(City city) {
        cityProp = city;
    }

    //****** Xml Parsers ***********//
    @Override
    public void onAttribute(String name, String attrLName, String attrValue) {
        super.onAttribute(name, attrLName, attrValue);

        // Paths are compared ignoring case, so an attribute path such as
        // "/response/country/@countrycode" also reaches the country-code branch.
        if ("/response/city/@id".equalsIgnoreCase(name)) {
            //City's Id
            cityProp.setId(attrValue);
        } else if ("/response/city/@name".equalsIgnoreCase(name)) {
            //City Name
            cityProp.setName(attrValue);
        } else if ("/response/country/@id".equalsIgnoreCase(name)) {
            //Country Id
            country.setId(attrValue);
        } else if ("/response/country/@name".equalsIgnoreCase(name)) {
            //Country Name
            country.setName(attrValue);
        } else if ("/response/country/@CountryCode".equalsIgnoreCase(name)) {
            //Country Code
            country.setCountryCode(attrValue);
        }
    }


    @Override
    public void onEndElement(String name, String lName, String value) {
        super.onEndElement(name, lName, value);
    }

    @Override
    public void onStartElement(String name, String lName) {
        super.onStartElement(name, lName);

        // Each new element replaces the previous object, so a second city element discards the
        // values read for the first.
        if ("/response/city".equalsIgnoreCase(name)) {
            cityProp = new City();
        } else if ("/response/country".equalsIgnoreCase(name)) {
            country = new Country();
        }

    }

}
