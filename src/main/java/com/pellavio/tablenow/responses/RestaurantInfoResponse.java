/*
 * Parses restaurant detail rows from fixed absolute paths into two lists, one for infos items and
 * one for facilities items. Paths are compared with equalsIgnoreCase. A single
 * RestaurantInfoViewModel field is reused: each item start under facilities, infos or pros creates
 * a new one and tags its view type, child ends and attributes fill its key and value, and item
 * ends add it to the matching list. The base class is called before the local handling for start
 * and attribute events, and after it for end events.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.tablenow.viewmodel.RestaurantInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class RestaurantInfoResponse extends CloudResponse {
	private RestaurantInfoViewModel infoModel;

	/**
	 * The lists are created before any parsing, so both getters return empty lists rather than
	 * null when the response has no items.
	 */
	public RestaurantInfoResponse() {
		listInfos = new ArrayList<RestaurantInfoViewModel>();
		listFacilities = new ArrayList<RestaurantInfoViewModel>();
	}

	private List<RestaurantInfoViewModel> listInfos;
	private List<RestaurantInfoViewModel> listFacilities;

	public List<RestaurantInfoViewModel> getListInfos() {
		return listInfos;
	}

	public List<RestaurantInfoViewModel> getListFacilities() {
		return listFacilities;
	}

	@Override
	public void onAttribute(String attributePath, String localName,
			String attributeValue) {
		super.onAttribute(attributePath, localName, attributeValue);
		// Facilities take their key from the item's id attribute, while infos take it from a name
		// child element. Both end up in setKey.
		if ("/response/res/facilities/item/@id".equalsIgnoreCase(attributePath)) {
			infoModel.setKey(attributeValue);
		}
	}

	@Override
	public void onEndElement(String endElement, String localName,
			String innerText) {
		if ("/response/res/pros/item".equalsIgnoreCase(endElement)) {

		} else if ("/response/res/pros/item/value".equalsIgnoreCase(endElement)) {
			infoModel.setValue(innerText);
		} else if ("/response/res/infos/item/name".equalsIgnoreCase(endElement)) {
			infoModel.setKey(innerText);
		} else if ("/response/res/infos/item/value"
				.equalsIgnoreCase(endElement)) {
			infoModel.setValue(innerText);
		} else if ("/response/res/infos/item".equalsIgnoreCase(endElement)) {
			listInfos.add(infoModel);
		} else if ("/response/res/facilities/item"
				.equalsIgnoreCase(endElement)) {
			listFacilities.add(infoModel);
		} else if ("/response/res/facilities/item/value"
				.equalsIgnoreCase(endElement)) {
			infoModel.setValue(innerText);
		}
		// The base handler runs after the local branches, so at that point the item has already
		// been added to its list.
		super.onEndElement(endElement, localName, innerText);
	}

	@Override
	public void onStartElement(String startElement, String localName) {
		super.onStartElement(startElement, localName);
		// Each item start replaces infoModel with a fresh object, so values from the previous item
		// never leak into the next one.
		if ("/response/res/facilities/item".equalsIgnoreCase(startElement)) {
			infoModel = new RestaurantInfoViewModel();
			infoModel.setViewType(RestaurantInfoViewModel.FACILITY_TYPE);
		} else if ("/response/res/infos/item".equalsIgnoreCase(startElement)) {
			infoModel = new RestaurantInfoViewModel();
			infoModel.setViewType(RestaurantInfoViewModel.LOCATION_TYPE);
		} else if ("/response/res/pros/item".equalsIgnoreCase(startElement)) {
			infoModel = new RestaurantInfoViewModel();
			infoModel.setViewType(RestaurantInfoViewModel.PROS_TYPE);
		}
	}

}
