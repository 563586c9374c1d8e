/*
 * Reads a city's name and its districts, each with the streets it holds, from a streamed XML
 * response. Nested starts create the district list, each district, its street list and each
 * street. Attributes fill the current district or street. Ends add each street to its district's
 * list, attach that list to the district, and add the district to the city's list. A district's
 * street count and a street's place count are passed on as raw strings.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Street;

import java.util.ArrayList;
import java.util.List;

public class StreetofCityStatsResponse extends CloudResponse {
	/**
	 * Null until a "districts" element starts, so getListDistrict returns null for a response
	 * without one.
	 */
	private List<District> listDistrict;
	private District district;
	private String cityName;
	private String districtCount;
	private List<Street> streets;
	private Street street;

	public String getDistrictCount() {
		return districtCount;
	}

	public String getCityName() {
		return cityName;
	}

	public List<District> getListDistrict() {
		return listDistrict;
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/districts".equalsIgnoreCase(path)) {
			listDistrict = new ArrayList<>();
		} else if ("/response/districts/item".equalsIgnoreCase(path)) {
			district = new District();
		} else if ("/response/districts/item/Streets".equalsIgnoreCase(path)) {
			streets = new ArrayList<>();
		} else if ("/response/districts/item/Streets/Street".equalsIgnoreCase(path)) {
			street = new Street();
		}
	}

	@Override
	public void onEndElement(String path, String name, String value) {
		super.onEndElement(path, name, value);

		if ("/response/districts/item".equalsIgnoreCase(path)) {
			// Streets were attached when their Streets element closed, which happens before the
			// district item itself ends.
			listDistrict.add(district);
		} else if ("/response/districts/item/Streets".equalsIgnoreCase(path)) {
			district.setStreets(streets);
		} else if ("/response/districts/item/Streets/Street".equalsIgnoreCase(path)) {
			streets.add(street);
		}

	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);

		// The city name comes from the root's name attribute and stays null if that attribute is
		// absent.
		if ("/response/@name".equalsIgnoreCase(path)) {
			cityName = value;
		} else if ("/response/districts/@resultcount".equalsIgnoreCase(path)) {
			// The districts element's result count is the number of the city's districts.
			districtCount = value;
		} else if ("/response/districts/item/@id".equalsIgnoreCase(path)) {
			district.setDistrictId(value);
		} else if ("/response/districts/item/@name".equalsIgnoreCase(path)) {
			district.setDistrictName(value);
		} else if ("/response/districts/item/@rescount".equalsIgnoreCase(path)) {
			// A district's rescount is parsed with Integer.parseInt, so non-numeric text throws
			// NumberFormatException. A street's resCount below is passed on unparsed.
			district.setPlaceCount(Integer.parseInt(value));
		} else if ("/response/districts/item/streets/@totalcount".equalsIgnoreCase(path)) {
			district.setStreetCount(value);
		} else if ("/response/districts/item/streets/street/@id".equalsIgnoreCase(path)) {
			street.setId(value);
		} else if ("/response/districts/item/streets/street/@name".equalsIgnoreCase(path)) {
			street.setName(value);
		} else if ("/response/districts/item/streets/street/@resCount".equalsIgnoreCase(path)) {
			street.setPlaceCount(value);
		}
	}
}
