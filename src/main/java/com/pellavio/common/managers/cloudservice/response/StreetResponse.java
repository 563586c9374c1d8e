/*
 * Collects streets and paging figures from a streamed XML response. A street element's start
 * creates the Street that its id, name and resCount attributes fill, and its end appends it to the
 * list. totalCount, resultCount and nextItemId come from attributes of the root element and stay 0
 * or null when absent.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Street;

import java.util.ArrayList;
import java.util.List;

public class StreetResponse extends CloudResponse {
	/**
	 * Made once and never cleared, so streets keep document order and the getter returns an empty
	 * list when none arrive.
	 */
	private List<Street> listStreet = new ArrayList<>();
	private int totalCount, resultCount;
	private String nextItemId;

	private Street street;

	public List<Street> getStreet() {
		return listStreet;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public int getResultCount() {
		return resultCount;
	}

	@Override
	public String getNextItemId() {
		return nextItemId;
	}

	@Override
	public void onAttribute(String path, String name, String value) {
		super.onAttribute(path, name, value);

		// Street attributes go to the object made at that street's start, so they must arrive
		// after it.
		if ("/response/street/@id".equalsIgnoreCase(path)) {
			street.setId(value);
		} else if ("/response/street/@name".equalsIgnoreCase(path)) {
			street.setName(value);
		} else if ("/response/street/@resCount".equalsIgnoreCase(path)) {
			// resCount must be a whole number; Integer.parseInt throws NumberFormatException
			// otherwise, for example on empty text.
			street.setPlaceCount(Integer.parseInt(value));
		} else if ("/response/@totalCount".equalsIgnoreCase(path)) {
			totalCount = Integer.parseInt(value);
		} else if ("/response/@resultCount".equalsIgnoreCase(path)) {
			resultCount = Integer.parseInt(value);
		} else if ("/response/@nextItemId".equalsIgnoreCase(path)) {
			nextItemId = value;
		}
	}

	@Override
	public void onEndElement(String path, String name, String value) {
		super.onEndElement(path, name, value);

		if ("/response/street".equalsIgnoreCase(path)) {
			listStreet.add(street);
		}
	}

	@Override
	public void onStartElement(String path, String name) {
		super.onStartElement(path, name);
		if ("/response/street".equalsIgnoreCase(path)) {
			street = new Street();
		}
	}
}
