/*
 * Parses a city statistics layout into CityDetail and District objects, collecting cities in
 * listCity as their elements close. Objects are created in onStartElement, filled by onAttribute,
 * and linked to their parent when their own element ends, so the callbacks must arrive in document
 * order. The city list starts empty at construction, while a new district list is created for each
 * districts element.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.CityDetail;
import com.pellavio.common.model.District;

import java.util.ArrayList;
import java.util.List;

public class CityStatsResponse extends CloudResponse {
	private CityDetail city;
	private District district;
	/**
	 * Created up front, so getListCity returns an empty list rather than null when no city element
	 * appears.
	 */
	private List<CityDetail> listCity = new ArrayList<CityDetail>();
	private List<District> listDistrict;

	public List<CityDetail> getListCity() {
		return listCity;
	}

	@Override
	public void onStartElement(String elementPath, String elementName) {
		super.onStartElement(elementPath, elementName);
		if ("/response/city".equalsIgnoreCase(elementPath)) {
			city = new CityDetail();
		} else if ("/response/city/districts".equalsIgnoreCase(elementPath)) {
			listDistrict = new ArrayList<District>();
		} else if ("/response/city/districts/item"
				.equalsIgnoreCase(elementPath)) {
			district = new District();
		}
	}

	@Override
	public void onEndElement(String elementPath, String elementName,
			String elementValue) {
		super.onEndElement(elementPath, elementName, elementValue);
		if ("/response/city".equalsIgnoreCase(elementPath)) {
			listCity.add(city);
		} else if ("/response/city/districts".equalsIgnoreCase(elementPath)) {
			// Attaches the district list collected since this city's districts element opened.
			city.setListDistrict(listDistrict);
		} else if ("/response/city/districts/item"
				.equalsIgnoreCase(elementPath)) {
			listDistrict.add(district);
		}

	}

	@Override
	public void onAttribute(String elementPath, String attributeName,
			String attributeValue) {
		super.onAttribute(elementPath, attributeName, attributeValue);
		if ("/response/city/@id".equalsIgnoreCase(elementPath)) {
			city.setId(attributeValue);
		} else if ("/response/city/@name".equalsIgnoreCase(elementPath)) {
			city.setName(attributeValue);
		} else if ("/response/city/districts/item/@id".equalsIgnoreCase(elementPath)) {
			district.setDistrictId(attributeValue);
		} else if ("/response/city/districts/item/@name".equalsIgnoreCase(elementPath)) {
			district.setDistrictName(attributeValue);
		} else if ("/response/city/districts/item/@rescount".equalsIgnoreCase(elementPath)) {
			// rescount is stored as the district's place count; a non-numeric value throws
			// NumberFormatException from Integer.parseInt.
			district.setPlaceCount(Integer.parseInt(attributeValue));
		} else if ("/response/city/areas/@totalCount".equalsIgnoreCase(elementPath)) {
			city.setAreaCount(Integer.parseInt(attributeValue));
		} else if ("/response/city/streets/@totalCount".equalsIgnoreCase(elementPath)) {
			city.setStreetCount(Integer.parseInt(attributeValue));
		} else if ("/response/city/reviews/@totalCount".equalsIgnoreCase(elementPath)) {
			city.setTotalReview(Integer.parseInt(attributeValue));
		}
	}
}
