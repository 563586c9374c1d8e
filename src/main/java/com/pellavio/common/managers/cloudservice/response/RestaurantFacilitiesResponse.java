/*
 * Collects three things from a restaurant response: the text of each pros item, the name and value
 * pairs of infos items as HashMaps, and facility items wrapped in FacilityViewModel objects.
 * Starting an infos or facilities item creates its map, or its Facility and view model. Closing
 * the item appends it to its list. In the end handler the base class runs after the local
 * branches, while in the start and attribute handlers it runs first.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Facility;
import com.pellavio.ui.functions.merchanttool.info.FacilityViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RestaurantFacilitiesResponse extends CloudResponse {
	private List<String> listPros = new ArrayList<String>();
	private List<FacilityViewModel> listFacilities = new ArrayList<FacilityViewModel>();
	/**
	 * Each map holds at most the keys "name" and "value"; a second child with the same name
	 * overwrites the earlier text.
	 */
	private List<HashMap<String, String>> locationInfo = new ArrayList<HashMap<String,String>>();
	private Facility facility;
	private FacilityViewModel facilityModel;
	private HashMap<String, String> locationItem;

	public List<FacilityViewModel> getListFacilities() {
		return listFacilities;
	}

	public List<String> getListPros() {
		return listPros;
	}

	public List<HashMap<String, String>> getLocationInfo() {
		return locationInfo;
	}

	@Override
	public void onAttribute(String parentPath, String attName, String attValue) {
		super.onAttribute(parentPath, attName, attValue);
		if ("/response/res/facilities/item/@id"
				.equalsIgnoreCase(parentPath)) {
			facility.setId(attValue);
		}
	}

	@Override
	public void onEndElement(String parentPath, String elementName, String text) {
		// A pros value goes straight into the list as text, with no object built around it.
		if ("/response/res/pros/item/value".equalsIgnoreCase(parentPath)) {
			listPros.add(text);
		} else if ("/response/res/infos/item/name"
				.equalsIgnoreCase(parentPath)) {
			locationItem.put("name", text);
		} else if ("/response/res/infos/item/value"
				.equalsIgnoreCase(parentPath)) {
			locationItem.put("value", text);
		} else if ("/response/res/infos/item"
				.equalsIgnoreCase(parentPath)) {
			locationInfo.add(locationItem);
		} else if ("/response/res/facilities/item"
				.equalsIgnoreCase(parentPath)) {
			// The facility is handed to the view model only when the item closes, so its id
			// attribute and value text are already set.
			facilityModel.setData(facility);
			listFacilities.add(facilityModel);
		} else if ("/response/res/facilities/item/value"
				.equalsIgnoreCase(parentPath)) {
			facility.setValue(text);
		}
		super.onEndElement(parentPath, elementName, text);
	}

	@Override
	public void onStartElement(String parentPath, String elementName) {
		super.onStartElement(parentPath, elementName);
		if ("/response/res/infos/item".equalsIgnoreCase(parentPath)) {
			locationItem = new HashMap<String, String>();
		} else if ("/response/res/facilities/item"
				.equalsIgnoreCase(parentPath)) {
			facility = new Facility();
			facilityModel = new FacilityViewModel();
		}
	}
}
