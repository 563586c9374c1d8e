/*
 * A serializable, cloneable model of a city: its districts, areas, custom domains, services,
 * per-service meta entries and campaigns. Several getters return defaults when a field is null:
 * fresh empty lists for areas, districts and custom domains, and fixed fallback strings for id,
 * name and country id. District lookups return a new empty Property when nothing matches.
 * getFilteredAreasForDistrict keeps the areas whose belonged-district ids include a given
 * district's id. The map of meta services is created lazily by addExtendMetaService.
 */
package com.pellavio.common.model;

import android.support.annotation.NonNull;

import com.pellavio.common.model.services.Services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class City implements Serializable, Cloneable {

    private static final long serialVersionUID = -3133036190894611629L;

    private String name;
    private String Id;
    private int deliveryCount;
    private String defaultHomeMode;
    /**
     * Unlike districts and areas, this list has no initial value and its getter does not
     * substitute one, so it can come back null.
     */
    private ArrayList<DnCategory> dnCategories;


    private boolean isSelected;

    /**
     * Both lists start empty, but their setters accept null. The getters then return a new empty
     * list each time, so changes made to that returned list are lost.
     */
    private ArrayList<Property> districts = new ArrayList<Property>();
    private List<Area> areas = new ArrayList<Area>();
    private String mDefault;
    private String totalRes;
    private List<Domain> customDomain;
    private String mCountryId;
    private int mReviewCount;
    private int mAreasCount;
    private int mStreetCount;
    private Services mServices;
    private String confirmation;
    private String masterRoot;

    /**
     * Stays null until the first addExtendMetaService or setMetaServices call.
     */
    private HashMap<String, ExtendMetaService> metaServices;

    public City() {}

    public String getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public ArrayList<DnCategory> getDnCategories() {
        return dnCategories;
    }

    public void setDnCategories(ArrayList<DnCategory> dnCategories) {
        this.dnCategories = dnCategories;
    }

    public List<Area> getAreas() {
        return areas == null ? new ArrayList<Area>() : areas;
    }

    public ArrayList<Property> getDistricts() {
        return districts == null ? new ArrayList<Property>() : districts;
    }

    /**
     * Loops over the districts field directly rather than getDistricts, so districts must be
     * non-null. Each district's id must also be non-null, because equals is called on it. A miss
     * returns a new Property instead of null, so callers cannot use null to detect that no
     * district matched.
     */
    public Property getDistrictById(String id) {
        for (Property district : districts) {
            if (district.getId().equals(id)) {
                return district;
            }
        }

        return new Property();
    }

    /* May be duplicate district name */
    public Property getDistrictByName(String disName) {

        // Returns the first case-insensitive match, so a later district with the same name is
        // never found. There are two different not-found results: null when the districts list is
        // null, and an empty Property when nothing matches. disName must be non-null.
        if (districts != null) {
            for (Property district : districts) {
                if (disName.equalsIgnoreCase(district.getName())) {
                    return district;
                }
            }
        } else {
            return null;
        }

        return new Property();
    }

    /**
     * Loops over the areas field directly, so areas must be non-null. Each Area whose
     * belonged-district ids contain this district's id, ignoring case, is copied into a new list.
     * The result is empty when nothing matches, and the areas keep their original order.
     */
    public List<Area> getFilteredAreasForDistrict(Property district) {

        List<Area> filteredList = new ArrayList<Area>();

        for (Area area : areas) {
            if (isDistrictInDistrictIdList(district, area.getBelongedDistricts())) {
                filteredList.add(area);
            }
        }

        return filteredList;
    }

    /**
     * A linear, case-insensitive search. districtIds must be non-null, and a null entry in it
     * throws. Area's getter never returns null, which satisfies the list requirement when called
     * from getFilteredAreasForDistrict. Example: for ids ["q1", "Q3"] and a district id of "q3",
     * the second entry matches and the method returns true.
     */
    public static boolean isDistrictInDistrictIdList(Property district,
            List<String> districtIds) {
        for (String districtId : districtIds) {
            if (districtId.equalsIgnoreCase(district.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Never returns null. Note that an unset id reads the same as a city whose id really is "217";
     * getName and getCountryId behave the same way with their own fallback strings.
     */
    public String getId() {
        return Id == null ? "217" : Id;
    }

    public String getName() {
        return name == null ? "TP.HCM" : name;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    public void setDistricts(ArrayList<Property> districts) {
        this.districts = districts;
    }

    public void setId(String sID) {
        Id = sID;
    }

    public void setName(String sName) {
        name = sName;
    }

    public String getDefaultHomeMode() {
        return defaultHomeMode;
    }

    public void setDefaultHomeMode(String defaultHomeMode) {
        this.defaultHomeMode = defaultHomeMode;
    }

    public String getTotalRes() {
        return totalRes;
    }

    public void setTotalRes(String data) {
        totalRes = data;

    }

    public String getDefault() {
        return mDefault;
    }

    public void setDefault(String mDefault) {
        this.mDefault = mDefault;
    }

    /**
     * Returns a detached empty list when unset, so adding to the result only takes effect if a
     * list was set first.
     */
    public List<Domain> getCustomDomain() {
        return this.customDomain == null ? new ArrayList<Domain>() : customDomain;
    }

    public void setCustomDomain(List<Domain> customDomain) {
        this.customDomain = customDomain;
    }

    public String getCountryId() {
        return mCountryId == null ? "86" : mCountryId;
    }

    public void setCountryId(String mCountryId) {
        this.mCountryId = mCountryId;
    }

    public int getReviewCount() {
        return mReviewCount;
    }

    public void setReviewCount(int mReviewCount) {
        this.mReviewCount = mReviewCount;
    }

    public int getAreasCount() {
        return mAreasCount;
    }

    public void setAreasCount(int mAreasCount) {
        this.mAreasCount = mAreasCount;
    }

    public int getStreetCount() {
        return mStreetCount;
    }

    public void setStreetCount(int mStreetCount) {
        this.mStreetCount = mStreetCount;
    }

    public Services getServices() {
        return mServices;
    }

    public void setServices(Services mServices) {
        this.mServices = mServices;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getMasterRoot() {
        return masterRoot;
    }

    public void setMasterRoot(String masterRoot) {
        this.masterRoot = masterRoot;
    }

    public HashMap<String, ExtendMetaService> getMetaServices() {
        return metaServices;
    }

    public void setMetaServices(HashMap<String, ExtendMetaService> metaServices) {
        this.metaServices = metaServices;
    }

    /**
     * Ignores a null service and creates the map on the first add. Adding again with an existing
     * id replaces the earlier entry.
     */
    public void addExtendMetaService(String id, ExtendMetaService metaService){
        if (metaService != null){
            if (metaServices == null){
                metaServices = new HashMap<>();
            }

            metaServices.put(id, metaService);
        }
    }

    /**
     * Returns null both when no map exists yet and when the map has no entry for serviceId.
     */
    public ExtendMetaService getMetaService(String serviceId){
        if (metaServices != null && metaServices.containsKey(serviceId)) {
            return metaServices.get(serviceId);
        } else {
            return null;
        }
    }

    /**
     * Builds a new map on every call, keyed by each Domain's id. When two domains share an id, the
     * later one in the list wins. A null customDomain gives an empty map, and changes to the
     * returned map do not affect the city.
     */
    public Map<String, Domain> getMapDomain(){
        Map<String, Domain> mapDomain = new HashMap<>();

        if (customDomain != null) {
            for (Domain item : customDomain) {
                mapDomain.put(item.getId(), item);
            }
        }

        return mapDomain;
    }

    /**
     * Created up front and never replaced, so getListCampaigns returns the live list. addCampaign
     * appends without checking for duplicates or null.
     */
    @NonNull
    private List<Campaign> listCampaigns = new ArrayList<Campaign>();

    @NonNull
    public List<Campaign> getListCampaigns() {
        return listCampaigns;
    }

    public void addCampaign(Campaign campaign) {
        this.listCampaigns.add(campaign);
    }

    /**
     * Object.clone makes a shallow copy: the clone shares the same lists, maps and nested objects.
     * For example, adding a campaign to the clone also changes the original's campaign list.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
