/*
 * Keeps app-wide delivery state in a lazily created singleton backed by a private
 * SharedPreferences file. Most city, country, metadata and location calls are forwarded to
 * CommonGlobalData. On top of that store it resolves delivery data: sort types, categories, now
 * services per city, statistics, payment and delivery services, routing settings and delivery time
 * estimates. Service lookups fall through the current city's services, then the current country's
 * delivery metadata, then the country's own services. City and country changes are written through
 * CommonGlobalData before a LocationChangedEvent is published, so listeners read the new values.
 */
package com.pellavio.deliverynow.common;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.directions.route.AbstractRouting;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.BackgroundImage;
import com.pellavio.common.model.BackgroundMetadata;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DeliveryReportOption;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Login;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverEstimateTime;
import com.pellavio.common.model.PhotoUploadFail;
import com.pellavio.deliverynow.common.payment.OrderPaymentOptionUtils;
import com.pellavio.deliverynow.common.services.updatemeta.DNMetadataUtils;
import com.pellavio.deliverynow.common.utils.DeviceUtil;
import com.pellavio.deliverynow.common.utils.PreferenceUtilsOld;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.models.services.DeliPayService;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.models.services.HandDeliveredService;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DNGlobalData extends PreferenceUtilsOld {
	public static final String SHARE_PREFERENCES_NAME = "localdb";
	private static DNGlobalData mInstance;
	
	private DNGlobalData(Context context) {
		// sharedPrefs is the field the PreferenceUtilsOld getters and setters read, so it must be
		// set here before any getValue or setValue call on this instance.
		sharedPrefs = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * Synchronized lazy singleton built from the application context held by ApplicationConfigs,
	 * so it never keeps an Activity alive. The first call must come after ApplicationConfigs has
	 * its application set.
	 */
	public static synchronized DNGlobalData getInstance() {
        if (mInstance == null) {
        	mInstance = new DNGlobalData(ApplicationConfigs.getInstance().getApplication());
        }
        return mInstance;
    }
	
	private boolean isSingle(Class<?> clazz){
		// True for primitives, their wrappers, any Number subtype, String and char/Character. A
		// null class gives false in each check.
		return isBoolean(clazz) || isNumber(clazz) || isString(clazz);
	}
	
	public boolean isBoolean(Class<?> clazz) {
		return clazz != null
				&& (boolean.class.isAssignableFrom(clazz) || Boolean.class
						.isAssignableFrom(clazz));
	}

	public boolean isNumber(Class<?> clazz) {
		return clazz != null
				&& (byte.class.isAssignableFrom(clazz)
						|| short.class.isAssignableFrom(clazz)
						|| int.class.isAssignableFrom(clazz)
						|| long.class.isAssignableFrom(clazz)
						|| float.class.isAssignableFrom(clazz)
						|| double.class.isAssignableFrom(clazz) || Number.class
						.isAssignableFrom(clazz));
	}

	public boolean isString(Class<?> clazz) {
		return clazz != null
				&& (String.class.isAssignableFrom(clazz)
						|| char.class.isAssignableFrom(clazz) || Character.class
						.isAssignableFrom(clazz));
	}
	
	public List<Country> getListCountryMetadata() {
		return CommonGlobalData.getInstance().getListCountryMetadata();
	}

	public City getCity(int cityID) {
		return CommonGlobalData.getInstance().getCity(cityID);
	}

	public City getCityById(String id) {
		return CommonGlobalData.getInstance().getCityById(id);
	}

	public City getCityById(String id, String serverCode) {
		return CommonGlobalData.getInstance().getCityById(id, serverCode);
	}

	public City getCityById(String id, Country country) {
		return CommonGlobalData.getInstance().getCityById(id, country);
	}

	public City getCityById(String id, Country country, City def) {
		return CommonGlobalData.getInstance().getCityById(id, country, def);
	}

	public Property getDistrictById(String district_id, String city_id) {
		return CommonGlobalData.getInstance().getDistrictById(district_id, city_id);
	}

	public Property getDistrictById(String district_id, String city_id, String country_id) {
		return CommonGlobalData.getInstance().getDistrictById(district_id, city_id, country_id);
	}

	public City getCurrentCity() {
		return CommonGlobalData.getInstance().getCurrentCity();
	}

	public void setCurrentCity(City city) {
		CommonGlobalData.getInstance().setCurrentCity(city);
	}
	
	public void changeCurrentCity(City city) {
		City mCurrentCity = getCurrentCity();
		// Publishes only when a city is set for the first time, or when the id differs and the
		// shared store accepts it. The setter sits last in the && chain, so it runs only after the
		// id comparison. When no city was set before, the new city is stored the same way before
		// the event fires.
		boolean isChangeCity = (mCurrentCity == null && city != null && CommonGlobalData.getInstance().setCurrentCity(city))
				|| (city != null && mCurrentCity != null && !city.getId().equals(mCurrentCity.getId()) 
				&& CommonGlobalData.getInstance().setCurrentCity(city));
		
		if(isChangeCity) {
			// The event carries no payload (null), so listeners must read the new city back from
			// this store.
			LocationChangedEvent locationChangedEvent = new LocationChangedEvent(null);
			DefaultEventManager.getInstance().publishEvent(locationChangedEvent);
		}
	}
	
	public void changeCurrentCity(City city, boolean changeToTourist) {
		City mCurrentCity = getCurrentCity();
		// && binds tighter than ||, so the grouping matches the overload above. The tourist flag
		// is attached only to the event, never stored.
		boolean isChangeCity = mCurrentCity == null && city != null && CommonGlobalData.getInstance().setCurrentCity(city)
				|| city != null && mCurrentCity != null && !city.getId().equals(mCurrentCity.getId()) 
				&& CommonGlobalData.getInstance().setCurrentCity(city);
		
		if(isChangeCity) {
			LocationChangedEvent locationChangedEvent = new LocationChangedEvent(null);
			locationChangedEvent.setChangeToTourist(changeToTourist);
			DefaultEventManager.getInstance().publishEvent(locationChangedEvent);
		}
	}

	public Country getCurrentCountry() {
		// Reads the server country from CommonGlobalData. setCurrentCountry below and
		// changeCountry rely on it reflecting the country that was just set.
		return CommonGlobalData.getInstance().getCountryServer();
	}

	public void setCurrentCountry(Country country) {
		CommonGlobalData.getInstance().setCurrentCountry(country);
		// Runs after the country is stored because saveCountryService takes the code from
		// getCurrentCountry(). Any failure, including a null current country, is only logged, so
		// the country change itself still stands.
		try {
			Services countryServices = OrderPaymentOptionUtils.getCountryServices();
			DNMetadataUtils.saveCountryService(countryServices, DNGlobalData.getInstance().getCurrentCountry().getCountryCode());
		} catch (Exception e) {
			FLog.e(Log.getStackTraceString(e));
		}
	}
	
	public Country getCountryByCountryCode(String countryCode) {
		return CommonGlobalData.getInstance().getCountryByCountryCode(countryCode);
	}

	public Country getCountryById(String id) {
		return CommonGlobalData.getInstance().getCountryById(id);
	}
	
	public Country getCountryByName(String name) {
		return CommonGlobalData.getInstance().getCountryByName(name);
	}

	public Country getCountryById(String id, Country def) {
		return CommonGlobalData.getInstance().getCountryById(id, def);
	}

	public Location getMyLocation() {
		return CommonGlobalData.getInstance().getMyLocation();
	}
	
	/**
	 * Returns null when no location has been recorded yet. Otherwise it copies latitude and
	 * longitude into a maps LatLng.
	 */
	public LatLng getCurrentLocation() {
		LatLng latLng = null;
		Location location = getMyLocation();
		if (location != null) {
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
		}
		return latLng;
	}

	public PrimaryMetadata getMetaData() {
		return CommonGlobalData.getInstance().getMetaData();
	}

	public synchronized void setMetaData(PrimaryMetadata metaData) {
		CommonGlobalData.getInstance().setMetaData(metaData);
	}
	
	public ArrayList<Property> getSearchFilterDistrictsForCityId(String cityId) {
		// Walks CommonGlobalData's current country rather than the server country returned by
		// getCurrentCountry(). Returns null when no city id matches, and cityId must not be null.
		for (City city : CommonGlobalData.getInstance().getCurrentCountry().getListCity()) {
			if (cityId.equals(city.getId())) {
				return city.getDistricts();
			}
		}
		return null;
	}

	public ArrayList<Property> getSearchFilterFoodStyles() {
		Domain domain = CommonGlobalData.getInstance().getCurrentDomain();
		// With no domain set, an empty new list is returned, so callers can iterate without a null
		// check.
		return domain == null ? new ArrayList<Property>() : domain.getFoodStyles();
	}

	public void setMyLocation(Location myloc) {
		CommonGlobalData.getInstance().setMyLocation(myloc);
	}

	public void setCurrentDomain(Domain domain) {
		// A null domain or one with an empty id is ignored. Otherwise the id is also persisted
		// under dn_str_current_domain_id, so it can be found again after a restart.
		if (domain != null && !TextUtils.isEmpty(domain.getId())) {
			CommonGlobalData.getInstance().setCurrentDomain(domain);
			DNGlobalData.getInstance().setValue(LocalDbFields.dn_str_current_domain_id.name(), domain.getId());
		}
	}

	public Domain getCurrentDomain() {
		return CommonGlobalData.getInstance().getCurrentDomain();
	}

	public Domain getDomainById(String id) {
		Country country = getCurrentCountry();
		if (country != null && country.getListDomain() != null) {
			for (Domain e : country.getListDomain()) {
				// Ids are compared case-insensitively. The id argument must not be null.
				if (id.equalsIgnoreCase(e.getId())) {
					return e;
				}
			}
		}
		return null;
	}

	public City getDefaultCity() {
		return CommonGlobalData.getInstance().getDefaultCity();
	}

	public void setDefaultCity(City city) {
		CommonGlobalData.getInstance().setDefaultCity(city);
	}

	public void changeDefaultCity(City city) {
		City mDefaultCity = getDefaultCity();
		// The grouping is (no default yet, city given and setDefaultCity succeeded) || (ids differ
		// && setDefaultCity succeeded). A first-time default is therefore stored before publishing.
		boolean isChangeCity = mDefaultCity == null && city != null
				&& CommonGlobalData.getInstance().setDefaultCity(city) || city != null
				&& mDefaultCity != null && !city.getId().equals(mDefaultCity.getId())
				&& CommonGlobalData.getInstance().setDefaultCity(city);

		if (isChangeCity) {
			DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
		}
	}

	public City getDefaultCity(Country country) {
		return CommonGlobalData.getInstance().getDefaultCity(country);
	}

	public boolean canChangeCountry(Country selectCountry) {
		// Allowed only for a different country that has at least one city. getCurrentCountry()
		// must be non-null here, since its id is read directly.
		return selectCountry != null
				&& !selectCountry.getId().equals(getCurrentCountry().getId())
				&& !ValidUtil.isListEmpty(selectCountry.getListCity());
	}

	public void changeCountry(Country selectCountry, City defaultCity) {
		if(selectCountry != null){
			// Treats a missing current country as a change, so the first selection always goes
			// through.
			boolean isChangeCountry = getCurrentCountry() == null || !selectCountry.getId().equals(getCurrentCountry().getId());
			if(isChangeCountry){
				// Order matters: the country and default city are stored before the event so
				// listeners see both. The country services are written again only after the event
				// has been published.
				setCurrentCountry(selectCountry);
				setDefaultCity(defaultCity);
				LocationChangedEvent locationChangedEvent = new LocationChangedEvent(null);
				DefaultEventManager.getInstance().publishEvent(locationChangedEvent);
				try {
					Services countryServices = OrderPaymentOptionUtils.getCountryServices();
					DNMetadataUtils.saveCountryService(countryServices, DNGlobalData.getInstance().getCurrentCountry().getCountryCode());
				} catch (Exception e) {
					FLog.e(Log.getStackTraceString(e));
				}
			}
		}
	}
	
	public void changeDefaultCity(City city, Country country){
		// Acts only when the city exists in the given country and offers the delivery service. The
		// default city is set in both branches, but the event fires only when it differs from the
		// current city. city must not be null.
		City mCurrentCity = getCurrentCity();
		City otherCity = getCityById(city.getId(), country);
		if(otherCity != null && CommonGlobalData.getInstance().
				hasService(otherCity.getServices(), DeliveryService.SERVICENAME)){
			if(mCurrentCity != null && mCurrentCity.getId().equals(city.getId())){
				getInstance().setDefaultCity(city);
			} else{
				getInstance().setDefaultCity(city);
				LocationChangedEvent locationChangedEvent = new LocationChangedEvent(null);
				DefaultEventManager.getInstance().publishEvent(locationChangedEvent);
			}
		}
	}

	public SecondaryMetadata getSecondaryMetaData() {
		return CommonGlobalData.getInstance().getSecondaryMetaData();
	}

	public synchronized void setSecondaryMetaData(SecondaryMetadata secondaryMetaData) {
		CommonGlobalData.getInstance().setSecondaryMetaData(secondaryMetaData);
	}

	public BackgroundMetadata getBackgroundMetadata() {
		return CommonGlobalData.getInstance().getBackgroundMetadata();
	}

	public void setBackgroundMetadata(BackgroundMetadata backgroundMetadata) {
		CommonGlobalData.getInstance().setBackgroundMetadata(backgroundMetadata);
	}

	/**
	 * @return true if metadata is not null
	 */
	public boolean isAvailable(){
		// Reads the same primary metadata check as isPriMetaAvailable.
		return CommonGlobalData.getInstance().getMetaData() != null;
	}
	
	public boolean isPriMetaAvailable(){
		return CommonGlobalData.getInstance().getMetaData() != null;
	}
	
	public boolean isSecondMetaAvailable(){
		return true;
	}
	
	public boolean isBackgroundMetaAvailable(){
		return CommonGlobalData.getInstance().getBackgroundMetadata() != null;
	}
	
	/**
	 * Stores the udid with the "dn" prefix
	 */
	public void setUDID(String udid){
		// The stored value always carries the "dn" prefix, e.g. "abc" is stored as "dnabc".
		FoodySettings.getInstance().setUDID("dn" + udid);
	}
	
	/**
	 * Get udid, falling back to the locally stored value
	 */
	public String getUDID(){
		// Prefers FoodySettings. When that is empty, it falls back to the "dn_udid" preference and
		// copies a non-empty value back into FoodySettings, so later calls skip the fallback.
		String dn_udid = FoodySettings.getInstance().getUDID();
		if (TextUtils.isEmpty(dn_udid)) {
			dn_udid = getInstance().getValueString("dn_udid", "");
			if (!TextUtils.isEmpty(dn_udid)) {
				FoodySettings.getInstance().setUDID(dn_udid);
			}
		}
		return dn_udid;
	}
	
	public BackgroundImage getBackgroundImage(){
		// Walks the metadata chain and returns null at the first missing link.
		return (getInstance().getBackgroundMetadata() != null 
				&& getInstance().getBackgroundMetadata().getSystemParam() != null
				&& getInstance().getBackgroundMetadata().getSystemParam().getBackgroundImage() != null) ? getInstance().getBackgroundMetadata().getSystemParam().getBackgroundImage() : null;
	}
	
	/**
	 * Picks the login photo resolution that best fits the device screen width. Any exception, or a
	 * missing login image, yields the fixed default image URL instead.
	 */
	public String getLoginBackgroundImageLink(Context context){
		if(getInstance().getBackgroundImage() != null &&
				getInstance().getBackgroundImage().getLogin() != null){
			try {
				Login loginBackground = getInstance().getBackgroundImage().getLogin();
				return loginBackground.getPhoto().getBestResourceURLForSize(DeviceUtil.getInstance(context).getScreenSize().screenWidth);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return "http://media.deliveryapp.example/default/s1242x2208/sign-in-up.jpg";
	}
	
	public DnCategory getSortTypeByCode(String code){
		// Searches the full sort list from getDeliverySortTypes(true). Codes match
		// case-insensitively, and an empty code or empty list gives null.
		ArrayList<DnCategory> sortDeliveries = getDeliverySortTypes(true);
		if(!TextUtils.isEmpty(code) 
				&& !ValidUtil.isListEmpty(sortDeliveries)){
			for (DnCategory sort : sortDeliveries) {
				if(code.equalsIgnoreCase(sort.getCode())){
					return sort;
				}
			}
		}
		return null;
	}
	
	public DnCategory getSortTypeById(String id){
		// Same search as getSortTypeByCode, but matching on id.
		ArrayList<DnCategory> sortDeliveries = getDeliverySortTypes(true);
		if(!TextUtils.isEmpty(id) 
				&& !ValidUtil.isListEmpty(sortDeliveries)){
			for (DnCategory sort : sortDeliveries) {
				if(id.equalsIgnoreCase(sort.getId())){
					return sort;
				}
			}
		}
		return null;
	}
	
	public DnCategory getSortTypeJustOrdered(){
		return getSortTypeByCode("justordered");
	}
	
	public DnCategory getDefaultDeliverySortType(){
		// The returned list is a shallow copy, so setSelected(true) marks the first sort object
		// held in the metadata itself. Any later caller sees that flag too.
		ArrayList<DnCategory> listDeliverySort = getDeliverySortTypes(true);
		DnCategory defaultSortType = null;
		if(!ValidUtil.isListEmpty(listDeliverySort)){
			defaultSortType = listDeliverySort.get(0);
			defaultSortType.setSelected(true);
		}
		return defaultSortType;
	}
	
	public Property getDefaultDeliverySortTypeForSearch(){
		// The default is the built-in best-match entry with id "8". When FoodySettings reports the
		// Thai server it is replaced by the near-me sort, which can be null if no nearme code
		// exists.
		Property defaultSortType = new Property("8", FUtils.getString(R.string.txt_best_match));
		defaultSortType.setCode("bestmatch");
		if (FoodySettings.getInstance().isThaiServer()) {
			defaultSortType = getInstance().getSortTypeNearMe();
		}
		return defaultSortType;
	}
	
	public DnCategory getDefaultPlacesCategorySortType(){
		// Unlike getDefaultDeliverySortType, this does not mark the entry as selected. When the
		// list is empty it falls back to the toporder code lookup.
		ArrayList<DnCategory> listDeliverySort = getInstance().getDeliverySortTypes(true);
		DnCategory defaultSortType = null;
		if(!ValidUtil.isListEmpty(listDeliverySort)) {
			defaultSortType = listDeliverySort.get(0);
		}
		if(defaultSortType == null) {
			defaultSortType = getSortTypeTopOrder();
		}
		return defaultSortType;
	}
	
	public DnCategory getSortTypeTopOrder(){
		return getSortTypeByCode("toporder");
	}
	
	public DnCategory getSortTypeShipByDeliveryNow(){
		return getSortTypeByCode("deliship");
	}
	
	public DnCategory getSortTypeNearMe(){
		return getSortTypeByCode("nearme");
	}
	
	public ArrayList<DnCategory> getDeliverySortTypesOfCountry(){
		if(getCurrentCountry() != null){
			// getMetaDelivery() is dereferenced without a check, so the current country must carry
			// delivery metadata.
			return getCurrentCountry().getMetaDelivery().getDeliverySortTypes();
		}
		return null;
	}
	
	/**
	 * isAll reads the current master root category; otherwise the DeliveryNow now service is used.
	 * An empty result falls back to the country-level sort types.
	 */
	public ArrayList<DnCategory> getDeliverySortTypes(boolean isAll){
		ArrayList<DnCategory> deliverySortTypes = null;
		if(isAll) {
			if(getCurrentMasterRootCategory() != null) {
				deliverySortTypes = getCurrentMasterRootCategory().getDeliverySortTypes();
			}
		} else {
			DnMasterRootCategory deliveryNow = getMasterRootDeliveryNow2();
			if(deliveryNow != null){
				deliverySortTypes = deliveryNow.getDeliverySortTypes();
			}
		}
		if(ValidUtil.isListEmpty(deliverySortTypes)){
			deliverySortTypes = getDeliverySortTypesOfCountry();
		}
		// Always returns a new list, never null, so callers may add or remove entries without
		// altering the metadata list. The elements are still shared.
		return !ValidUtil.isListEmpty(deliverySortTypes) ? new ArrayList<>(deliverySortTypes) : new ArrayList<>(); 
	}
	
	public ArrayList<DnCategory> getDeliverySortTypesForSearch(boolean isAll){
		ArrayList<DnCategory> deliverySortTypes = getDeliverySortTypes(isAll);
		//remove Đang mở cửa
		if(!ValidUtil.isListEmpty(deliverySortTypes)){
			// Removes only the first "opening" entry. The break right after remove() avoids a
			// ConcurrentModificationException from the foreach iterator.
			for(Property type : deliverySortTypes){
				if(type.getCode().equalsIgnoreCase("opening")){
					deliverySortTypes.remove(type);
					break;
				}
			}
		}
		if(ValidUtil.isListEmpty(deliverySortTypes)){
			deliverySortTypes = new ArrayList<>();
		}
		boolean bestMatchExisted = false;
		// Ids are checked, not codes, so an existing entry with id "8" counts as best match.
		// Example: [nearme, toporder] becomes [bestmatch(8), nearme, toporder].
		for (Property type : deliverySortTypes) {
			if(type.getId().equals("8")){
				bestMatchExisted = true;
				break;
			}
		}
		//add best match type to first
		if(!bestMatchExisted){
			DnCategory bestMatch = new DnCategory("8", FUtils.getString(R.string.txt_best_match));
			bestMatch.setCode("bestmatch");
			deliverySortTypes.add(0, bestMatch);
		}
		
		return deliverySortTypes;
	}
	
	public ArrayList<DnCategory> getCategories(){
		ArrayList<DnCategory> listCategory = null;
		// Requires primary metadata as well as the country's delivery categories. Otherwise null
		// is returned, not an empty list.
		if(getInstance().getMetaData() != null
				&& getInstance().getCurrentCountry() != null
				&& getInstance().getCurrentCountry().getMetaDelivery() != null
				&& getInstance().getCurrentCountry().getMetaDelivery().getDeliveryCategories() != null){
			listCategory = getInstance().getCurrentCountry().getMetaDelivery().getDeliveryCategories();
			// Clears the selection flags on the shared metadata objects, so every call resets what
			// an earlier screen had selected.
			for(Property type : listCategory){
				type.setSelected(false);
			}
		}
		return listCategory;
	}
	
	public ArrayList<DeliveryReportOption> getDeliveryReportOptions(){
		ArrayList<DeliveryReportOption> deliveryReportOptions = null;
		// Same guard as getCategories. The option objects are shared, and their selection flags
		// are reset on each call.
		if(getInstance().getMetaData() != null
				&& getInstance().getCurrentCountry() != null
				&& getInstance().getCurrentCountry().getMetaDelivery() != null
				&& getInstance().getCurrentCountry().getMetaDelivery().getDeliveryReportOptions() != null){
			deliveryReportOptions = getInstance().getCurrentCountry().getMetaDelivery().getDeliveryReportOptions();
			for(Property type : deliveryReportOptions){
				type.setSelected(false);
			}
		}
		return deliveryReportOptions;
	}
	
	public String getIdsCategoriesSelected(ArrayList<Property> listCategory){
		// Joins ids with ", " and skips the placeholder id "-1". Example: ids "3", "-1", "5" build
		// "3, ", skip "-1", then add "5" with no separator as the last index, giving "3, 5". A
		// null list gives null and an empty list gives "".
		if(listCategory == null){
			return null;
		}
		String categoryIds = "";
		Property category;
		for(int i = 0; i < listCategory.size(); i++){
			category = listCategory.get(i);
			if(!category.getId().equals("-1")){
				categoryIds += category.getId() + (i < (listCategory.size() - 1) ? ", " : "");
			}
		}
		return categoryIds;
	}
	
	public int getDeliverySortTypeIcon(String code){
		// Matching is exact and case-sensitive. An empty or unknown code returns 0, which is not a
		// drawable id.
		if(!TextUtils.isEmpty(code)){
			if(code.equals("toporder")){
				return R.drawable.dn_ic_top_orders;
			} 
			else if(code.equals("featured")){
				return R.drawable.dn_ic_featured;
			} 
			else if(code.equals("nearme")){
				return R.drawable.dn_ic_near_me;
			} 
			else if(code.equals("noservicecharge")){
				return R.drawable.dn_ic_no_service_charge;
			}
			else if(code.equals("opening")){
				return R.drawable.dn_ic_opening;
			}
			else if(code.equals("deliship")){
				return R.drawable.dn_ic_ship_by_deliverynow;
			}
			else if(code.equals("bestmatch")){
				return R.drawable.dn_ic_vector_best_match;
			}
			else if(code.equals("topbrand")){
				return R.drawable.dn_ic_topbrand;
			}
			else if(code.equals("justordered")){
				return R.drawable.dn_ic_sort_just_order;
			}
			else if(code.equals("qualitymerchant")){
				return R.drawable.dn_ic_vector_quaility;
			}
			else if(code.equals("verifiedmerchant")){
				return R.drawable.dn_ic_vector_verified;
			}
		}
		return 0;
	}
	
	public void setDeviceId(String deviceId){
		FoodySettings.getInstance().setDeviceId(deviceId);
	}
	
	public String getDeviceId(){
		// FoodySettings is the primary store. The "dn_device_id" preference is only read when it
		// is empty, and a non-empty value found there is copied back.
		String deviceid = FoodySettings.getInstance().getDeviceId();
		if(TextUtils.isEmpty(deviceid)){
			deviceid = getInstance().getValueString("dn_device_id","");
			if(!TextUtils.isEmpty(deviceid)){
				FoodySettings.getInstance().setDeviceId(deviceid);
			}
		}
		return deviceid;
	}
	
	public void setDeviceToken(String deviceToken){
		FoodySettings.getInstance().setDeviceToken(deviceToken);
	}
	
	public String getDeviceToken(){
		// Same fallback as getDeviceId, using the "dn_device_token" preference.
		String device_token = FoodySettings.getInstance().getDeviceToken();
		if (TextUtils.isEmpty(device_token)) {
		device_token = getInstance().getValueString("dn_device_token", "");
			if (!TextUtils.isEmpty(device_token)) {
				FoodySettings.getInstance().setDeviceToken(device_token);
			}
		}
		return device_token;
	}
	
	public ArrayList<DnCategory> getListCategory(){
		Country country = getCurrentCountry();
		if (country != null && country.getMetaDelivery() != null) {
			// Returns null when no country or no delivery metadata is set.
			return country.getMetaDelivery().getRootCategories();
		} else {
			return null;
		}
	}

	private DnCategory currentRootCategory;
	private DnMasterRootCategory currentMasterRootCategory;
	/**
	 * Built once from the children of every now service of the current city, then cached. It stays
	 * cached until setCurrentRootCategory replaces it. When there are no services it is an empty
	 * category, never null.
	 */
	@Nullable
	public DnCategory getCurrentRootCategory() {
		if(currentRootCategory == null){
			City city = getCurrentCity();
			List<DnMasterRootCategory> masterRootCategories = getNowServices(city);
			currentRootCategory = new DnCategory();
			if(!ValidUtil.isListEmpty(masterRootCategories)) {
				for (DnCategory category : masterRootCategories) {
					currentRootCategory.getDnChildren().addAll(category.getDnChildren());
				}
			}
		}
		return currentRootCategory;
	}

	public void setCurrentRootCategory(DnCategory currentRootCategory) {
		this.currentRootCategory = currentRootCategory;
	}

	public DnMasterRootCategory getCurrentMasterRootCategory() {
		// Caches the first now service of the current city. If none exist it stays null, and the
		// lookup runs again on the next call.
		if(currentMasterRootCategory == null) {
			List<DnMasterRootCategory> masterRootCategories = getNowServices(getCurrentCity());
			if(!ValidUtil.isListEmpty(masterRootCategories)){
				currentMasterRootCategory = masterRootCategories.get(0);
			}
		}
		return currentMasterRootCategory;
	}

	public void setCurrentMasterRootCategory(DnMasterRootCategory currentMasterRootCategory) {
		this.currentMasterRootCategory = currentMasterRootCategory;
	}

	public DnCategory getRootCategoryOfNowServiceById(String id) {
		if(!TextUtils.isEmpty(id)){
			// Searches the children of every now service in the country, not only those enabled
			// for the current city. Returns the first child with an exactly equal id.
			List<DnMasterRootCategory> masterRootCategories = getNowServices();
			if(!ValidUtil.isListEmpty(masterRootCategories)){
				for (DnMasterRootCategory category : masterRootCategories){
					if(!ValidUtil.isListEmpty(category.getDnChildren())){
						for (DnCategory subRootCategory : category.getDnChildren()){
							if(id.equals(subRootCategory.getId())){
								return subRootCategory;
							}
						}
					}
				}
			}
		}
		return null;
	}

	public DnCategory getSubCategoryById(final String id, final DnCategory mCurrentRootCategory){
		// Searches only the direct children of the given category. Ids match case-insensitively,
		// and a null category or empty id gives null.
		List<DnCategory> subRootCategories = mCurrentRootCategory != null ? mCurrentRootCategory.getDnChildren() : null;
		if(!ValidUtil.isListEmpty(subRootCategories) 
				&& !TextUtils.isEmpty(id)){
			for (DnCategory subCategory : subRootCategories) {
				if(subCategory.getId().equalsIgnoreCase(id)){
					return subCategory;
				}
			}	
		}
		return null;
	}

	/* Sub-category as root-category */
	private WrapperDnCategory currentSubRootCategory;
	/**
	 * Held only in memory and not persisted. getListSubRootCategory wraps it for list-based
	 * callers.
	 */
	public WrapperDnCategory getCurrentSubRootCategory() {
		return currentSubRootCategory;
	}

	public void setCurrentSubRootCategory(WrapperDnCategory currentSubRootCategory) {
		this.currentSubRootCategory = currentSubRootCategory;
	}

	public ArrayList<WrapperDnCategory> getListSubRootCategory(){
		// Returns null, not an empty list, when no sub-root category is set.
		ArrayList<WrapperDnCategory> listSubRootCategory = null;
		if(currentSubRootCategory != null){
			listSubRootCategory = new ArrayList<>();
			listSubRootCategory.add(currentSubRootCategory);
		}
		return listSubRootCategory;
	}
	
	/* Start: Statistic data */
	private ArrayList<Country> deliveryStatisticsCityAndCategory; 
	
	/**
	 * Statistics live only in memory. The count lookups below return 0 until this list is set.
	 */
	public ArrayList<Country> getDeliveryStatisticsCityAndCategory() {
		return deliveryStatisticsCityAndCategory;
	}

	public void setDeliveryStatisticsCityAndCategory(ArrayList<Country> deliveryStatisticsCityAndCategory) {
		this.deliveryStatisticsCityAndCategory = deliveryStatisticsCityAndCategory;
	}
	
	public int getDeliveryCountOfCity(final City byCity){
		// Matches on city id across all statistic countries and returns the first hit. A missing
		// city or missing statistics give 0.
		if(byCity != null 
				&& !ValidUtil.isListEmpty(getDeliveryStatisticsCityAndCategory())){
			ArrayList<Country> dnCategoryCountries = getDeliveryStatisticsCityAndCategory();
			for (Country dnCategoryCountry : dnCategoryCountries) {
				List<City> dnCategoryCities = dnCategoryCountry.getListCity();
				for (City dnCategoryCity : dnCategoryCities) {
					if(dnCategoryCity.getId().equals(byCity.getId())){
						return dnCategoryCity.getDeliveryCount();
					}
				}
			}
		}
		
		return 0;
	}
	
	public int getDeliveryCountOfCategory(final DnCategory rootCategory){
		// Counts only within the current city, which must be non-null when statistics are present.
		// Each city's category list must also be non-null for the loop to run.
		final City selectedCity = getCurrentCity();
		if(rootCategory != null 
				&& !ValidUtil.isListEmpty(getDeliveryStatisticsCityAndCategory())){
			ArrayList<Country> dnCategoryCountries = getDeliveryStatisticsCityAndCategory();
			for (Country dnCategoryCountry : dnCategoryCountries) {
				List<City> dnCategoryCities = dnCategoryCountry.getListCity();
				for (City dnCategoryCity : dnCategoryCities) {
					if(selectedCity.getId().equals(dnCategoryCity.getId())){
						//get value of current city
						ArrayList<DnCategory> dnCategories = dnCategoryCity.getDnCategories();
						for (DnCategory dnCategory : dnCategories) {
							if(dnCategory.getId().equals(rootCategory.getId())){
								return dnCategory.getDeliveryCount();									
							}
						}
					}
				}
			}
		}
		
		return 0;
	}
	
	public int getDeliveryCountOfCategory(){
		// Uses the cached root category, which is never null, so this yields 0 only when no
		// statistic matches its id.
		DnCategory rootCategory = getCurrentRootCategory();
		return getDeliveryCountOfCategory(rootCategory);
	}
	
	public Country getCurrentStatistic(){
		// Returns the statistics entry for the current country when one exists. Otherwise the
		// current country itself is returned, which may be null.
		Country currentCountry = getCurrentCountry();
		if(currentCountry != null){
			if(!ValidUtil.isListEmpty(getDeliveryStatisticsCityAndCategory())){
				for (Country statisticCountry : getDeliveryStatisticsCityAndCategory()) {
					if(currentCountry.getId().equals(statisticCountry.getId())){
						return statisticCountry;
					}
				}
			}
		}
		return currentCountry;
	}

	public List<City> getListCityStatistic(){
		Country currentCountry = getCurrentCountry();
		List<City> listCity = new ArrayList<>();
		if(currentCountry != null){

			List<City> listStatisticCity = currentCountry.getListCity();
			// Writes the count onto the shared City objects. When DNConfigs enables city
			// statistics, cities with no deliveries are left out of the result.
			for (City statisticCity : listStatisticCity) {
				int deliveryCount = getDeliveryCountOfCity(statisticCity);

				if(DNConfigs.isGetListCityStatistic()){
					if(deliveryCount > 0){
						statisticCity.setDeliveryCount(deliveryCount);
						listCity.add(statisticCity);
					}
				} else {
					statisticCity.setDeliveryCount(deliveryCount);
					listCity.add(statisticCity);
				}
			}
		}
		return listCity;
	}
	
	/* End: Statistic data */
	
	/* Start: Services - by country and city */
	@Nullable
	public CountryService getPriServiceInfo(String service) {
		// Passes the current city's id, or null when no city is set, which skips straight to the
		// country tiers.
		return getPriServiceInfo(service, CommonGlobalData.getInstance().getCurrentCity() == null ? null : CommonGlobalData.getInstance().getCurrentCity().getId());
	}

	@Nullable
	public CountryService getPriServiceInfo(String service, String cityId) {
		CountryService result = null;
		Services mServices = null;
		// Lookup order: the city's services by id, then the current country's delivery metadata,
		// then the country's own services. Example: with no city entry but a delivery-metadata
		// entry, the second tier wins and the country services are never read.
		if(!TextUtils.isEmpty(cityId)){
			mServices = getCityServices(cityId);
			if(mServices != null){
				if (!mServices.getListService().isEmpty() && mServices.getListService().containsKey(service)) {
					result = mServices.getListService().get(service);
					return result;
				}
			}
		} 
		
		// get from country delivery metadata
		mServices = CommonGlobalData.getInstance().getCurrentCountry() != null
				&& CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery() != null
				? CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery().getServices() : null;
		if (mServices != null && !mServices.getListService().isEmpty()
				&& mServices.getListService().containsKey(service)) {
			result = mServices.getListService().get(service);
		}
		// get from country metadata
		else {
			mServices = CommonGlobalData.getInstance().getCurrentCountry() == null ? null : CommonGlobalData.getInstance().getCurrentCountry().getServices();
			if (mServices != null && !mServices.getListService().isEmpty()
					&& mServices.getListService().containsKey(service)) {
				result = mServices.getListService().get(service);
			}
		}
		return result;
	}
	
	@Nullable
	public CountryService getDeliMetaServiceInfo(String service) {
		CountryService result = null;
		// Reads only the current country's delivery metadata, with no city tier. Returns null when
		// the service is absent.
		Services mServices = CommonGlobalData.getInstance().getCurrentCountry() != null
				&& CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery() != null
				? CommonGlobalData.getInstance().getCurrentCountry().getMetaDelivery().getServices() : null;
		if (mServices != null && !mServices.getListService().isEmpty()
				&& mServices.getListService().containsKey(service)) {
			result = mServices.getListService().get(service);
		}
		return result;
	}
	
	public Services getCityServices(String cityId) {
		// Null when the id matches no known city.
		City city = getCityById(cityId);
		if(city != null){
			return city.getServices();
		}
		return null;
	}
	
	public DeliveryService getPriDeliveryNowService(){
		// Uses the country chosen by FoodySettings' server code, not the current city.
		return (DeliveryService) getDefaultDeliveryNowServiceInfo(DeliveryService.SERVICENAME);
	}
	
	public DeliveryService getDeliveryService() {
		return (DeliveryService) getPriServiceInfo(DeliveryService.SERVICENAME);
	}
	
	public DeliveryService getDeliveryService(String cityId) {
		return (DeliveryService) getPriServiceInfo(DeliveryService.SERVICENAME, cityId);
	}
	
	public DeliveryService getDeliveryService(String cityId, boolean isDefault) {
		// A non-empty cityId looks up that city. Otherwise isDefault picks the current-city
		// lookup, and false returns null.
		return !TextUtils.isEmpty(cityId) ? getDeliveryService(cityId) : isDefault ? getDeliveryService() : null;
	}
	
	public HandDeliveredService getHandDeliveredService(String cityId){
		return (HandDeliveredService) getPriServiceInfo(HandDeliveredService.HAND_DELIVERED_SERVICE, cityId);
	}
	
	public HandDeliveredService getCurrentHandDeliveredService(){
		// With no current city, null is passed, which uses only the country tiers.
		return getCurrentCity() != null ? getHandDeliveredService(getCurrentCity().getId()) : getHandDeliveredService(null);
	}
	
	@Nullable
	public CountryService getDefaultDeliveryNowServiceInfo(String serviceName) {
		Services mServices = null;
		Country country = null;
		// The server code selects the country. When it is empty or matches no country, the current
		// country's delivery metadata is used instead.
		String countryCode = FoodySettings.getInstance().getServerCode();
		
		if(!TextUtils.isEmpty(countryCode)){
			country = getCountryByCountryCode(countryCode);
		}
		
		// get from country delivery metadata
		mServices = country != null && country.getMetaDelivery() != null
				? country.getMetaDelivery().getServices() : null;
		CountryService result;
		if(mServices != null && !mServices.getListService().isEmpty()
				&& mServices.getListService().containsKey(serviceName)){
			result = mServices.getListService().get(serviceName);
		}
		// get from current country delivery metadata
		else{
			result = getDeliMetaServiceInfo(serviceName);
		}
		
		return result;
	}
	
	public boolean hasService(String service, boolean byServer) {
		// Without primary metadata every service counts as absent. byServer picks the server-code
		// country over the current country, and a service is reported only when it supports
		// Android.
		if (!CommonGlobalData.getInstance().isPriMetaAvailable()) {
			return false;
		}
		CountryService countryService = byServer ? getDefaultDeliveryNowServiceInfo(service) : getDeliMetaServiceInfo(service);
		return countryService != null && countryService.hasSupportAndroid();
	}
	
	public boolean hasMomoService() {
		return hasService(Services.CountryServices.MoMo.name(), true);
	}
	
	public boolean hasTopPayService() {
		return hasService(Services.CountryServices.TopPay.name(), true);
	}
	
	public boolean hasNapasService(){
		return hasService(Services.CountryServices.Napas.name(), true);
	}

	public boolean hasCybersourceService(){
		return hasService(Services.CountryServices.Cybersource.name(), true);
	}
	
	public boolean hasDeliPayService() {
		return hasService(Services.CountryServices.DeliPay.name(), true);
	}
	
	public boolean hasVNPayService() {
		return hasService(Services.CountryServices.VNPay.name(), true);
	}
	
	public boolean hasCashPaymentService() {
		return hasService(Services.CountryServices.CashPayment.name(), true);
	}
	
	public boolean hasTopUp() {
		// Resolved city first through getPriServiceInfo. Top-up is offered only when the service
		// enables it and lists at least one method.
		DeliPayService deliPayService = (DeliPayService) getInstance().getPriServiceInfo(Services.CountryServices.DeliPay.name());
		return deliPayService != null 
				&& deliPayService.isSupportTopUp() 
				&& deliPayService.getTopUpMethods() != null 
				&& deliPayService.getTopUpMethods().getListService() != null 
				&& deliPayService.getTopUpMethods().getListService().size() > 0;
	}
	
	public CountryService getService(Services services, String service) {
		// Returns the service only when primary metadata exists and the entry supports Android; in
		// any other case the result is null.
		if (!CommonGlobalData.getInstance().isPriMetaAvailable() || services == null) {
			return null;
		}
		CountryService mCountryService = services.getService(service);
		return mCountryService != null && mCountryService.hasSupportAndroid() ? mCountryService : null;
	}
	
	public String getCSPhone(String cityId){
		// Starts from the bundled string resource. A found delivery service overrides it, even
		// with an empty call center, and an empty value then falls back to the server country's
		// service. The result can end up null or empty.
		String phone = FUtils.getString(R.string.dn_txt_phone_19002042);
		
		DeliveryService deliveryService = getInstance().getDeliveryService(cityId, true);
		if(deliveryService != null){
			phone = deliveryService.getCallCenter();
		}
		
		if(TextUtils.isEmpty(phone)){
			DeliveryService priDeliveryService = getPriDeliveryNowService();
			if(priDeliveryService != null){
				phone = priDeliveryService.getCallCenter();
			}
		}
		
		return phone;
	}
	/* End: Services - by country and city */
	
	public enum LocalDbFields {
		/**
		 * The constant names are used as preference keys through name(), so renaming a constant
		 * orphans the value already stored under the old key.
		 */
		dn_str_meta_lastest_update_time,
		dn_str_second_meta_lastest_update_time,
		dn_str_last_latitude,
		dn_str_last_longitude,
		dn_str_last_time_detect_location,
		dn_str_last_time_update_metadata,
		dn_boolean_user_changed_city,
		dn_str_current_domain_id,
		dn_intent_data,
		dn_str_show_order_canceled,
		dn_pickup_mode
	}
	
	/**
	 * Static, so it is shared across the process regardless of the instance.
	 */
	public static boolean isLoginFaceBook = false;
	
	public List<PhotoUploadFail> listPhotoUploadFailed = new ArrayList<>();

	public ArrayList<String> getMapKeyList() {
		return mapKeyList;
	}

	public void setMapKeyList(ArrayList<String> mapKeyList) {
		this.mapKeyList = mapKeyList;
	}

	private ArrayList<String> mapKeyList;

	public void addMapKeyList(String keyMapId){
		// Created lazily. Empty ids and ids already in the list are ignored, so the list keeps
		// insertion order without duplicates.
		if(this.mapKeyList == null){
			this.mapKeyList = new ArrayList<>();
		}
		if(!TextUtils.isEmpty(keyMapId) && !this.mapKeyList.contains(keyMapId)){
			this.mapKeyList.add(keyMapId);
		}
	}
	
	/**
	 * Get now service depend on city
	 */
	public List<DnMasterRootCategory> getNowServices(City city){
		// The city's masterRoot is a comma-separated id list. Ids are matched case-insensitively
		// without trimming, and the result follows the city's order. Example: "2,1" against
		// services [1,2,3] gives [2,1]. A null city gives an empty list, and a city without ids
		// gets only the first service.
		List<DnMasterRootCategory> allNowServices = getNowServices();
		List<DnMasterRootCategory> fillNowServices = new ArrayList<>();

		String masterRootIdsString = city != null ? city.getMasterRoot() : null;
		String [] masterRootIdsArray = null;
		if (!TextUtils.isEmpty(masterRootIdsString)) {
			masterRootIdsArray = masterRootIdsString.split(",");
		}

		if(city != null && !ValidUtil.isArrayEmpty(masterRootIdsArray)){
			if(!ValidUtil.isListEmpty(allNowServices)){
				for (String masterRootId : masterRootIdsArray){
					for (DnMasterRootCategory nowService : allNowServices) {
						if(masterRootId.equalsIgnoreCase(nowService.getId())){
							fillNowServices.add(nowService);
						}
					}
				}
			}
		} else if (city != null) {
			//default is the first service
			if(!ValidUtil.isListEmpty(allNowServices)){
				fillNowServices.add(allNowServices.get(0));
			}
		}
		return fillNowServices;
	}
	
	/**
	 * Get now services in country metadata
	 */
	public List<DnMasterRootCategory> getNowServices(){
		// Copies the current country's now services into a new list, so callers may change it
		// freely. Returns an empty list when none exist.
		List<DnMasterRootCategory> listNowService = new ArrayList<>();
		Country currentCountry = getInstance().getCurrentCountry();
		if(currentCountry != null
				&& currentCountry .getMetaDelivery() != null
				&& !ValidUtil.isListEmpty(currentCountry.getMetaDelivery().getNowServices())){
			listNowService.addAll(currentCountry.getMetaDelivery().getNowServices());
		}
		return listNowService;
	}

	public DnMasterRootCategory getNowServiceByCode(String code){
		City city = getCurrentCity();
		// Only the current city's now services are searched, and codes match case-insensitively.
		List<DnMasterRootCategory> nowServices = getNowServices(city);
		if(!TextUtils.isEmpty(code)
				&& !ValidUtil.isListEmpty(nowServices)){
			for (DnMasterRootCategory nowService : nowServices) {
				if(code.equalsIgnoreCase(nowService.getCode())){
					return nowService;
				}
			}
		}
		return null;
	}

	/**
	 * Get one master root category by ID
	 */
	public DnMasterRootCategory getMasterRootDelivery(String masterRootId){
		// Limited to the current city's now services. Ids match case-insensitively.
		City city = getCurrentCity();
		List<DnMasterRootCategory> nowServices = getNowServices(city);
		if(!TextUtils.isEmpty(masterRootId)
				&& !ValidUtil.isListEmpty(nowServices)){
			for (DnMasterRootCategory nowService : nowServices) {
				if(masterRootId.equalsIgnoreCase(nowService.getId())){
					return nowService;
				}
			}
		}
		return null;
	}

	public DnCategory getMasterRootExpressNow(){
		return getNowServiceByCode("ExpressNow");
	}

	public DnCategory getMasterRootDeliveryNow(){
		return getNowServiceByCode("DeliveryNow");
	}

	public DnMasterRootCategory getMasterRootDeliveryNow2(){
		// Same lookup as getMasterRootDeliveryNow, but keeps the DnMasterRootCategory type for
		// getDeliverySortTypes.
		return getNowServiceByCode("DeliveryNow");
	}
	
	public String getHotLineExpressNow(){
		DnCategory masterRootExpressNow = getMasterRootExpressNow();
		// Null when the current city has no ExpressNow service.
		return masterRootExpressNow != null ? masterRootExpressNow.getCallCenter() : null;
	}
	
	public boolean isSubCategoryExpressNow(DnCategory selectCategory){
		return selectCategory != null
				&& !TextUtils.isEmpty(selectCategory.getCode())
				&& selectCategory.getCode().trim().startsWith("express_");
	}

	//Show order canceled
	public boolean isShowOrderCancel(String userId){
		// The key is the field name plus the user id, and the value is the user id followed by the
		// flag. Example: user "42" hidden stores "42false", which has no "true" and reads as not
		// shown. An empty stored value counts as shown, so the default is to show.
		if(userId == null){
			userId = "";
		}
		String data = getInstance().getValueString(LocalDbFields.dn_str_show_order_canceled.name() + userId);
		return (data.contains(userId) && data.contains("true")) || data.equalsIgnoreCase("");
	}
	
	public void setShowOrderCancel(boolean isShow, String userId){
		if(userId == null){
			userId = "";
		}
		getInstance().setValue(LocalDbFields.dn_str_show_order_canceled.name() + userId, userId + isShow);
	}
	
	public void setPickUpMode(boolean isPickUpMode) {
		// Persisted in preferences, so it survives restarts. It defaults to false when never set.
		getInstance().setValue(LocalDbFields.dn_pickup_mode.name(), isPickUpMode);
	}
	
	public boolean isPickUpMode() {
		return getInstance().getValueBoolean(LocalDbFields.dn_pickup_mode.name(), false);
	}
	
	public boolean hasPickUp(City city){
		boolean hasPickUp = false;
		if(city != null){
			// Goes through getService, so pick-up also needs primary metadata and an
			// Android-enabled delivery service on the city.
			DeliveryService deliveryService = (DeliveryService) getInstance().getService(city.getServices(), DeliveryService.SERVICENAME);
			if(deliveryService != null){
				hasPickUp = deliveryService.isHasPickup();
			}
		}
		return hasPickUp;
	}
	
	@NonNull
	public AbstractRouting.TravelMode getRoutingMode() {
		String travelMode = null;
		// The base value comes from the country's delivery metadata. A non-empty routing mode from
		// getDeliveryService(), resolved city first, then overrides it.
		final DeliveryService countryService = getCurrentCountry() != null
				&& getCurrentCountry().getMetaDelivery() != null
				&& getCurrentCountry().getMetaDelivery().getServices() != null
				&& getCurrentCountry().getMetaDelivery().getServices().getListService() != null ?
				(DeliveryService) getCurrentCountry().getMetaDelivery().getServices().getService(DeliveryService.SERVICENAME)
				: null;
		if (countryService != null) {
			travelMode = countryService.getRoutingMode();
		}
		DeliveryService deliveryService = getDeliveryService();
		if (deliveryService != null && !TextUtils.isEmpty(deliveryService.getRoutingMode())) {
			travelMode = deliveryService.getRoutingMode();
		}
		// Matched case-insensitively against enum names. An empty or unknown value, such as
		// "ferry", falls through to WALKING, so the result is never null.
		if (!TextUtils.isEmpty(travelMode)) {
			if(travelMode.equalsIgnoreCase(AbstractRouting.TravelMode.BIKING.name())){
				return AbstractRouting.TravelMode.BIKING;
			}
			if(travelMode.equalsIgnoreCase(AbstractRouting.TravelMode.DRIVING.name())){
				return AbstractRouting.TravelMode.DRIVING;
			}
			if(travelMode.equalsIgnoreCase(AbstractRouting.TravelMode.TRANSIT.name())){
				return AbstractRouting.TravelMode.TRANSIT;
			}
		}

		return AbstractRouting.TravelMode.WALKING;
	}
	
	@NonNull
	public AbstractRouting.AvoidKind[] getRoutingAvoid() {
		String routingAvoid = null;
		final ArrayList<AbstractRouting.AvoidKind> avoidKinds = new ArrayList<>();
		// Same source and override order as getRoutingMode.
		final DeliveryService countryService = getCurrentCountry() != null
				&& getCurrentCountry().getMetaDelivery() != null
				&& getCurrentCountry().getMetaDelivery().getServices() != null
				&& getCurrentCountry().getMetaDelivery().getServices().getListService() != null ?
				(DeliveryService) getCurrentCountry().getMetaDelivery().getServices().getService(DeliveryService.SERVICENAME)
				: null;
		if (countryService != null) {
			routingAvoid = countryService.getRoutingAvoid();
		}
		DeliveryService deliveryService = getDeliveryService();
		if (deliveryService != null && !TextUtils.isEmpty(deliveryService.getRoutingAvoid())) {
			routingAvoid = deliveryService.getRoutingAvoid();
		}
		if (!TextUtils.isEmpty(routingAvoid)) {
			// Tokens are split on commas, matched case-insensitively and not trimmed. Unknown
			// tokens are dropped. Example: "tolls,Ferries,x" gives [TOLLS, FERRIES], and an empty
			// setting gives an empty array, never null.
			String routingAvoids [] = routingAvoid.split(",");
			for (String avoid : routingAvoids) {
				if(avoid.equalsIgnoreCase(AbstractRouting.AvoidKind.TOLLS.name())){
					avoidKinds.add(AbstractRouting.AvoidKind.TOLLS);
				}
				else if(avoid.equalsIgnoreCase(AbstractRouting.AvoidKind.HIGHWAYS.name())){
					avoidKinds.add(AbstractRouting.AvoidKind.HIGHWAYS);
				}
				else if(avoid.equalsIgnoreCase(AbstractRouting.AvoidKind.FERRIES.name())){
					avoidKinds.add(AbstractRouting.AvoidKind.FERRIES);
				}
			}
		}
		return avoidKinds.toArray(new AbstractRouting.AvoidKind[avoidKinds.size()]);
	}

	public int getDeliverEstimateTimeByDistance(final float distance, String cityId){
		int est = 0;
		final DeliverEstimateTime deliverEstimateTime = getDeliverEstimateTime(cityId);
		if(deliverEstimateTime != null){
			est = deliverEstimateTime.getEstTimeByDistance(distance);
		}
		// Missing configuration, or an estimate of 0 or less, falls back to 30.
		return est > 0 ? est : 30;
	}
	
	public DeliverEstimateTime getDeliverEstimateTime(String cityId) {
		String serviceName = DeliveryService.SERVICENAME;
		DeliveryService deliveryService = null;

		// Same tiers as getPriServiceInfo, but a tier is accepted only when its service carries an
		// estimate table. Otherwise the lookup moves on to the next tier.
		if (!TextUtils.isEmpty(cityId)) {
			deliveryService = getDeliveryService(cityId);
			if (deliveryService != null && deliveryService.getDeliverEstimateTime() != null) {
				return deliveryService.getDeliverEstimateTime();
			}
		}
		final Services countryDeliveryServices = getCurrentCountry() != null && getCurrentCountry().getMetaDelivery() != null ?
				getCurrentCountry().getMetaDelivery().getServices() : null;
		if (countryDeliveryServices != null && !countryDeliveryServices.getListService().isEmpty()
				&& countryDeliveryServices.containsKey(serviceName)) {
			deliveryService = (DeliveryService) countryDeliveryServices.getService(serviceName);
			if (deliveryService != null && deliveryService.getDeliverEstimateTime() != null) {
				return deliveryService.getDeliverEstimateTime();
			}
		}
		final Services countryServices = getCurrentCountry() != null ? getCurrentCountry().getServices() : null;
		if (countryServices != null && !countryServices.getListService().isEmpty() && countryServices.containsKey(serviceName)) {
			deliveryService = (DeliveryService) countryServices.getService(serviceName);
			if (deliveryService != null && deliveryService.getDeliverEstimateTime() != null) {
				return deliveryService.getDeliverEstimateTime();
			}
		}
		// Reached only when no tier had an estimate, so the result is null.
		return deliveryService != null ? deliveryService.getDeliverEstimateTime() : null;
	}
}
