/*
 * Builds a list of City objects, each with its district list and area, street and review totals,
 * from streamed element and attribute callbacks. onStartElement creates the list, the current
 * city, the district list and the current district as their elements open. onAttribute fills
 * whichever object is current, and onEndElement attaches finished districts and cities to their
 * parents. The city list exists only once a /response element has started, so getListCity returns
 * null before that.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;

import java.util.ArrayList;

public class CityStatisticsResponse extends CloudResponse {
	private ArrayList<City> mListCity;
	private ArrayList<Property> mListDistrict;
	private City mCity;
	private Property mDistrict;

	public ArrayList<City> getListCity() {
		return mListCity;
	}
	@Override
	public void onAttribute(String elementPath, String attributeName,
			String attributeValue) {
		super.onAttribute(elementPath, attributeName, attributeValue);
		if ("/response/city/@id".equalsIgnoreCase(elementPath)) {
			mCity.setId(attributeValue);
		}else if ("/response/city/@name".equalsIgnoreCase(elementPath)) {
			mCity.setName(attributeValue);
		}else if ("/response/city/districts/@resultcount".equalsIgnoreCase(elementPath)) {
			// district result count is ignored
		}else if ("/response/city/districts/item/@id".equalsIgnoreCase(elementPath)) {
			mDistrict.setId(attributeValue);
		}else if ("/response/city/districts/item/@name".equalsIgnoreCase(elementPath)) {
			mDistrict.setName(attributeValue);
		}else if ("/response/city/districts/item/@rescount".equalsIgnoreCase(elementPath)) {
			// Integer.parseInt throws NumberFormatException on a non-numeric count, and nothing
			// here catches it.
			mDistrict.setResCount(Integer.parseInt(attributeValue));
		}else if ("/response/city/areas/@totalcount".equalsIgnoreCase(elementPath)) {
			mCity.setAreasCount(Integer.parseInt(attributeValue));
		}else if ("/response/city/streets/@totalcount".equalsIgnoreCase(elementPath)) {
			mCity.setStreetCount(Integer.parseInt(attributeValue));
		}else if ("/response/city/reviews/@totalcount".equalsIgnoreCase(elementPath)) {
			mCity.setReviewCount(Integer.parseInt(attributeValue));
		}
	}

	@Override
	public void onEndElement(String elementPath, String elementName,
			String elementValue) {
		super.onEndElement(elementPath, elementName, elementValue);
		if ("/response/city".equalsIgnoreCase(elementPath)) {
			// A city is added when its element closes, after its attributes and districts have
			// been set; a city without a districts element gets no setDistricts call.
			mListCity.add(mCity);
		}else if ("/response/city/districts".equalsIgnoreCase(elementPath)) {
			mCity.setDistricts(mListDistrict);
		}else if ("/response/city/districts/item".equalsIgnoreCase(elementPath)) {
			mListDistrict.add(mDistrict);
		}
	}

	@Override
	public void onStartElement(String elementPath, String elementName) {
		super.onStartElement(elementPath, elementName);
		if ("/response".equalsIgnoreCase(elementPath)) {
			mListCity = new ArrayList<City>();
		}else if ("/response/city".equalsIgnoreCase(elementPath)) {
			mCity = new City();
		}else if ("/response/city/districts".equalsIgnoreCase(elementPath)) {
			// A fresh district list for each city keeps the districts of one city out of the next.
			mListDistrict = new ArrayList<Property>();
		}else if ("/response/city/districts/item".equalsIgnoreCase(elementPath)) {
			mDistrict = new Property();
		}
	}
}
