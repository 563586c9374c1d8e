/*
 * Turns a city-detection reply into a City and a Country, either from a JSON body via parserJSON
 * or from path-based element and attribute callbacks inherited from CloudResponse. The callback
 * route relies on onStartElement creating the City or Country before the attributes under that
 * element reach onAttribute, so each object is filled only while its element is open. Path
 * matching ignores case throughout.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDetectionResponse extends CloudResponse {
	private City cityProp;
	private Country country; // temp container for current element (country)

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
	 * Reads the body's "City" object and copies its "Id" and "Name" strings. On a JSONException
	 * the trace is printed and nothing is rethrown. A City created before the failure keeps
	 * whatever fields were already set; for example, it has an id but no name when "Name" is
	 * absent.
	 */
	public void parserJSON() {
		JSONObject cityProp = null;
		try {
			cityProp = new JSONObject(getResponsedBodyString()).getJSONObject("City");
			this.cityProp = new City();
			this.cityProp.setId(cityProp.getString("Id"));
			this.cityProp.setName(cityProp.getString("Name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setResponsedCity(City city) {
		this.cityProp = city;
	}

	@Override
	public void onAttribute(String elementPath, String attributeName,
			String attributeValue) {
		super.onAttribute(elementPath, attributeName, attributeValue);

		if ("/response/city/@id".equalsIgnoreCase(elementPath)) {
			cityProp.setId(attributeValue);
		} else if ("/response/city/@name"
				.equalsIgnoreCase(elementPath)) {
			cityProp.setName(attributeValue);
		} else if ("/response/country/@id"
				.equalsIgnoreCase(elementPath)) {
			country.setId(attributeValue);
		} else if ("/response/country/@name"
				.equalsIgnoreCase(elementPath)) {
			country.setName(attributeValue);
		} else if ("/response/country/@CountryCode"
				.equalsIgnoreCase(elementPath)) {
			country.setCountryCode(attributeValue);
		}

	}

	@Override
	public void onEndElement(String elementPath, String elementName,
			String elementValue) {
		super.onEndElement(elementPath, elementName, elementValue);
	}

	@Override
	public void onStartElement(String elementPath, String elementName) {
		super.onStartElement(elementPath, elementName);

		if ("/response/city".equalsIgnoreCase(elementPath)) {
			cityProp = new City();
		}else  if ("/response/country".equalsIgnoreCase(elementPath)) {
			country = new Country();
		}
	}
}
