/*
 * Holds app-wide lookup data: sort types and option lists, countries with their cities, sections,
 * promotion types, an upload URL and extension services keyed by code. Most getters substitute an
 * empty list or "" for a null field so callers can iterate without checks. getCountryById and
 * getAllCityInCountry read listCountry directly, and getMetaServices returns the raw map, which
 * may be null. The remaining helpers resolve ids to entries by linear scans or by a map built on
 * demand.
 */
package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrimaryMetadata implements Serializable {

	private static final long serialVersionUID = -8201034701040122432L;

	private List<Property> listSortTypes;
	private List<Property> listEcardUpgradeOptions;
	private ArrayList<Property> listMaritalStatus;
	private ArrayList<Property> listOperateTime;
	private ArrayList<Property> listSocialPushSetting;
	private ArrayList<Property> listSystemPushSetting;
	private List<Country> listCountry;
	private String uploadUrl;
	private String latestUpdate;
	private List<Property> mPhotoSortTypes;
	private List<Section> listSections;
	private ArrayList<PromotionTypes> mPromotionTypes;
	private HashMap<String, ExtendMetaService> metaServices;
	

    public List<Property> getPhotoSortTypes() {
		return mPhotoSortTypes == null ? new ArrayList<Property>() : mPhotoSortTypes;
	}

	public void setPhotoSortTypes(List<Property> photoSortTypes) {
		this.mPhotoSortTypes = photoSortTypes;
	}

	public List<Property> getListEcardUpgradeOptions() {
		return listEcardUpgradeOptions == null ? new ArrayList<Property>() : listEcardUpgradeOptions;
	}

	public void setListEcardUpgradeOptions(List<Property> listEcardUpgradeOptions) {
		this.listEcardUpgradeOptions = listEcardUpgradeOptions;
	}

	public String getLatestUpdate() {
		// Default value if null
		return latestUpdate == null ? "" : latestUpdate;
	}

	public void setLatestUpdate(String latestUpdate) {
		this.latestUpdate = latestUpdate;
	}

	public ArrayList<Property> getListMaritalStatus() {
		// Set to default value if null
		return listMaritalStatus == null ? new ArrayList<Property>() : listMaritalStatus;
	}

	public void setListMaritalStatus(ArrayList<Property> listMaritalStatus) {
		this.listMaritalStatus = listMaritalStatus;
	}

	public ArrayList<Property> getListOperateTime() {
		// Set default value if null
		return listOperateTime == null ? new ArrayList<Property>() : listOperateTime;
	}

	public void setListOperateTime(ArrayList<Property> listOperateTime) {
		this.listOperateTime = listOperateTime;
	}

	public ArrayList<Property> getListSocialPushSetting() {
		// Set default value if null
		return listSocialPushSetting == null ? new ArrayList<Property>() : listSocialPushSetting;
	}

	public void setListSocialPushSetting(ArrayList<Property> listSocialPushSetting) {
		this.listSocialPushSetting = listSocialPushSetting;
	}

	public ArrayList<Property> getListSystemPushSetting() {
		// Set default value if null
		return listSystemPushSetting == null ? new ArrayList<Property>() : listSystemPushSetting;
	}

	public void setListSystemPushSetting(ArrayList<Property> listSystemPushSetting) {
		this.listSystemPushSetting = listSystemPushSetting;
	}

	public List<Property> getListSortTypes() {
		// Set to default value if null
		return listSortTypes == null ? new ArrayList<Property>() : listSortTypes;
	}

	public void setListSortTypes(List<Property> listSortTypes) {
		this.listSortTypes = listSortTypes;
	}

	public String getUploadUrl() {
		// Default value if null url
		return uploadUrl == null ? "" : uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	/**
	 * Scans the caller's list for an exact id match and returns the first matching name; a null
	 * list or no match gives "Unknown". Every property scanned must have a non-null id. Example:
	 * with a property of id "2" named "Cafe", typeId "2" gives "Cafe" and typeId "9" gives
	 * "Unknown".
	 */
	public String getResTypeNameById(String typeId, ArrayList<Property> listResType) {
		// Only search when the list is present
		if (listResType != null) {
			for (Property property : listResType) {
				if (property.getId().equals(typeId)) {
					return property.getName();
				}
			}
		}

		return "Unknown";
	}

	public List<Country> getListCountry() {
		// Set to default value if null
		return listCountry == null ? new ArrayList<Country>() : listCountry;
	}

	/**
	 * Unlike getListCountry, this reads listCountry directly, so the list must be set first. It
	 * returns the first country whose id equals countId, or null, and countId must be non-null
	 * whenever the list has entries.
	 */
	public Country getCountryById(String countId) {
		for (Country country : listCountry) {
			if (countId.equals(country.getId())) {
				return country;
			}
		}

		return null;
	}

	public void setListCountry(List<Country> listCountry) {
		this.listCountry = listCountry;
	}

	/**
	 * Also reads listCountry directly. It returns the matching country's city list, or a fresh
	 * empty list when no country id matches.
	 */
	public List<City> getAllCityInCountry(String countryId) {
		for (Country country : listCountry) {
			if (country.getId().equals(countryId)) {
				return country.getListCity();
			}
		}
		return new ArrayList<City>();
	}
	
	public List<Section> getListSections() {
		return  listSections == null ? new ArrayList<Section>() :  listSections;
	}

	public void setListSections(List<Section> listSections) {
		this.listSections = listSections;
	}
	
	
	/**
	 * The result follows the order of ids rather than of listSections and repeats a section once
	 * for each occurrence of its id. Example: ids {"3","1","3"} gives sections 3, 1, 3. A null ids
	 * array or a null section list gives an empty list.
	 */
	public List<Section> getListSectionFromIds(String[] ids) {
		List<Section> sectionReturn = new ArrayList<Section>();
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				for (int j = 0; listSections != null && j < listSections.size(); j++) {
					Section section = listSections.get(j);
					if (section.getId().equals(ids[i])) {
						sectionReturn.add(section);
					}
				}
			}
		}

		return sectionReturn;
	}

	public ArrayList<PromotionTypes> getPromotionTypes() {
		return mPromotionTypes == null ? new ArrayList<PromotionTypes>() : mPromotionTypes;
	}

	public void setPromotionTypes(ArrayList<PromotionTypes> mPromotionTypes) {
		this.mPromotionTypes = mPromotionTypes;
	}

	public HashMap<String, ExtendMetaService> getMetaServices() {
		return metaServices;
	}

	public void setMetaServices(HashMap<String, ExtendMetaService> metaServices) {
		this.metaServices = metaServices;
	}
	
	/**
	 * Ignores a null service, creates the map on first use, and replaces any service already
	 * stored under the same code.
	 */
	public void addExtendMetaService(String servicecCode, ExtendMetaService service) {
		
		if(service == null) {
			return;
		}
		
		if(metaServices == null) {
			metaServices = new HashMap<String, ExtendMetaService>();
		}
		
		metaServices.put(servicecCode, service);
	}
	
	public ExtendMetaService getMetaService(String code) {
		// Returns null when no map has been set or the code is absent.
		return metaServices != null && metaServices.containsKey(code)  ? metaServices.get(code) : null;
	}
	
	
	/**
	 * Builds a new map on each call. If countries share an id, only the last one stays in the map.
	 */
	public Map<String, Country> getMapCountry() {
		Map<String, Country> mapCountry = new HashMap<String, Country>();
		if (listCountry != null) {
			for (Country country : listCountry) {
				mapCountry.put(country.getId(), country);
			}
		}
		return mapCountry;
	}

}
