/*
 * Parses a city's district and street statistics from fixed absolute paths. The districts start
 * creates the list, and each item start creates a District. A Streets start creates a fresh list,
 * each Street start creates a Street, and the end events nest them: a street goes into the streets
 * list, the list into its district, and the district into listDistrict. Root attributes give the
 * city name and the count string.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Street;

import java.util.ArrayList;
import java.util.List;

public class StreetofCityStatsResponse extends CloudResponse {

	private String districtCount;
	private String cityName;
	private Street street;
	private District district;
	/**
	 * This list is reassigned at every Streets start, so each district receives its own list
	 * instance.
	 */
	private List<Street> streets;
	private List<District> listDistrict;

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
	public void onStartElement(String startElement, String localName) {
		super.onStartElement(startElement, localName);
		// listDistrict is created only when the districts element starts, so getListDistrict
		// returns null for a response without one.
		if ("/response/districts".equalsIgnoreCase(startElement)) {
			listDistrict = new ArrayList<District>();
		} else if ("/response/districts/item"
				.equalsIgnoreCase(startElement)) {
			district = new District();
		} else if ("/response/districts/item/Streets".equalsIgnoreCase(startElement)) {
			streets = new ArrayList<Street>();
		} else if ("/response/districts/item/Streets/Street"
				.equalsIgnoreCase(startElement)) {
			street = new Street();
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		// The base class runs first here, so it sees each end event before the district and street
		// objects are attached.
		super.onEndElement(endElement, localName, innerText);
		// In XML, a street closes before its Streets element, which closes before its item, so
		// each object is complete by the time it is attached to its parent.
		if ("/response/districts/item".equalsIgnoreCase(endElement)) {
			listDistrict.add(district);
		} else if ("/response/districts/item/Streets"
				.equalsIgnoreCase(endElement)) {
			district.setStreets(streets);
		} else if ("/response/districts/item/Streets/Street"
				.equalsIgnoreCase(endElement)) {
			streets.add(street);
		}
	}

	@Override
	public void onAttribute(String attributePath, String localName,
			String attributeValue) {
		super.onAttribute(attributePath, localName, attributeValue);
		// The paths are compared with equalsIgnoreCase, so "streets/street/@id" matches the
		// Streets/Street elements spelled that way in the start and end checks.
		if ("/response/@name".equalsIgnoreCase(attributePath)) {
			cityName = attributeValue;
		} else if ("/response/@id".equalsIgnoreCase(attributePath)) {
			districtCount = attributeValue;
		} else if ("/response/districts/item/@id"
				.equalsIgnoreCase(attributePath)) {
			district.setDistrictId(attributeValue);
		} else if ("/response/districts/item/@name"
				.equalsIgnoreCase(attributePath)) {
			district.setDistrictName(attributeValue);
		} else if ("/response/districts/item/@rescount"
				.equalsIgnoreCase(attributePath)) {
			// The district count is parsed with Integer.parseInt and throws NumberFormatException
			// on non-numeric text, while the street count below is kept as a string.
			district.setPlaceCount(Integer.parseInt(attributeValue));
		} else if ("/response/districts/item/streets/@totalcount"
				.equalsIgnoreCase(attributePath)) {
			district.setStreetCount(attributeValue);
		} // streets

		else if ("/response/districts/item/streets/street/@id"
				.equalsIgnoreCase(attributePath)) {
			street.setId(attributeValue);
		} else if ("/response/districts/item/streets/street/@name"
				.equalsIgnoreCase(attributePath)) {
			street.setName(attributeValue);
		} else if ("/response/districts/item/streets/street/@resCount"
				.equalsIgnoreCase(attributePath)) {
			street.setPlaceCount(attributeValue);
		}

	}

}
