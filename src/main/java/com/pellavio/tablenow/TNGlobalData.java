/*
 * Holds table-booking settings and lookups as a lazily created singleton backed by a private
 * shared-preferences file. Most getters and setters forward to CommonGlobalData, which keeps the
 * shared city, country, domain, location and metadata state. On top of that, it reads the
 * MetaTableNow entry attached to countries, cities and primary metadata. It resolves service
 * values such as the API URL, call-centre number and service end time by trying those levels in a
 * fixed order. Accepted city and default-city changes publish a LocationChangedEvent, and the
 * UDID, device id and token are read from FoodySettings first, with older preference keys as a
 * fallback.
 */
package com.pellavio.tablenow;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.BackgroundImage;
import com.pellavio.common.model.BackgroundMetadata;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.ExtendMetaService;
import com.pellavio.common.model.Login;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.tablenow.metadata.MetaTableNow;
import com.pellavio.tablenow.models.services.TableNowService;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.PreferenceUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits setValue and getValueString from PreferenceUtils; they work on the sharedPrefs field
 * that the private constructor assigns.
 */
public class TNGlobalData extends PreferenceUtils {

	private TNGlobalData(Context context) {
        // Opens the preferences file named by SHARE_PREFERENCES_NAME in private mode; every key
        // written through this class lands there.
        sharedPrefs = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

    private static TNGlobalData mInstance = null;
    /**
     * Synchronized so that two threads cannot each build an instance; the first call needs
     * ApplicationConfigs to already hold the Application, since that context opens the
     * preferences.
     */
    public static synchronized TNGlobalData getInstance() {
		if (mInstance == null)
			mInstance = new TNGlobalData(ApplicationConfigs.getInstance().getApplication());
		return mInstance;
	}

    public static final String SHARE_PREFERENCES_NAME = "localdb";

    /**
     * True for boolean, numeric, string or char types, boxed or primitive; it combines the three
     * public checks below.
     */
    private boolean isSingle(Class<?> clazz) {
        return isBoolean(clazz)
                || isNumber(clazz)
                || isString(clazz);
    }

    public boolean isBoolean(Class<?> clazz) {
        return clazz != null && (boolean.class.isAssignableFrom(clazz) || Boolean.class.isAssignableFrom(clazz));
    }

    public boolean isNumber(Class<?> clazz) {
        // For a primitive, isAssignableFrom is true only for the same primitive, so int.class
        // matches int but not long; boxed numbers such as Integer.class pass through the Number
        // check.
        return clazz != null && (byte.class.isAssignableFrom(clazz)
                || short.class.isAssignableFrom(clazz)
                || int.class.isAssignableFrom(clazz)
                || long.class.isAssignableFrom(clazz)
                || float.class.isAssignableFrom(clazz)
                || double.class.isAssignableFrom(clazz)
                || Number.class.isAssignableFrom(clazz));
    }

    public boolean isString(Class<?> clazz) {
        return clazz != null && (String.class.isAssignableFrom(clazz)
                || char.class.isAssignableFrom(clazz)
                || Character.class.isAssignableFrom(clazz));
    }

    /**
     * Constant names are used as preference keys through name(), as setCurrentDomain does, so
     * renaming a constant changes the key and strands values already stored.
     */
    public enum LocalDbFields
    {
        tn_str_meta_lastest_update_time,
        tn_str_second_meta_lastest_update_time,
        tn_str_last_latitude,
        tn_str_last_longitude,
        tn_str_last_time_detect_location,
        tn_str_last_time_update_metadata,

        tn_boolean_user_changed_city,
        tn_str_current_domain_id,

        tn_intent_data,
    }

    public List<Country> getListCountryMetadata() {
        return CommonGlobalData.getInstance().getListCountryMetadata();
    }

    public City getCity(int position) {
        return CommonGlobalData.getInstance().getCity(position);
    }

    public City getCityById(String cityId) {
        return CommonGlobalData.getInstance().getCityById(cityId);
    }

    public City getCityById(String cityId, String countryId) {
        return CommonGlobalData.getInstance().getCityById(cityId, countryId);
    }

    public City getCityById(String cityId, Country country) {
        return CommonGlobalData.getInstance().getCityById(cityId, country);
    }

    public City getCityById(String cityId, final Country country, City defaultValue) {
        return CommonGlobalData.getInstance().getCityById(cityId, country, defaultValue);
    }

    public Property getDistrictById(String cityId, String districtId) {
        return CommonGlobalData.getInstance().getDistrictById(cityId, districtId);
    }

    public Property getDistrictById(String cityId, String districtId, String countryId) {
        return CommonGlobalData.getInstance().getDistrictById(cityId, districtId, countryId);
    }

    public City getCurrentCity() {
        return CommonGlobalData.getInstance().getCurrentCity();
    }

    public void setCurrentCity(City city) {
        CommonGlobalData.getInstance().setCurrentCity(city);
    }

    /**
     * Publishes a LocationChangedEvent only when the change counts; passing null, or the city that
     * is already current, publishes nothing.
     */
    public void changeCurrentCity(City city) {
        City originCity = getCurrentCity();
        // A change counts when there was no city before, or when the id differs, and the common
        // store accepts the new city. setCurrentCity is called in both cases.
        boolean isChangedCity = (originCity == null && city != null
                || city != null && originCity != null && !city.getId().equals(originCity.getId()))
                && CommonGlobalData.getInstance().setCurrentCity(city);
        if (isChangedCity) {
            DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
        }
    }

    /**
     * Same acceptance test as the one-argument form; the event also carries the changeToTourist
     * flag for its listeners.
     */
    public void changeCurrentCity(City city, boolean changeToTourist) {
        City originCity = getCurrentCity();
        boolean isChangedCity = (originCity == null && city != null
                || city != null && originCity != null && !city.getId().equals(originCity.getId()))
                && CommonGlobalData.getInstance().setCurrentCity(city);
        if (isChangedCity) {
            LocationChangedEvent event = new LocationChangedEvent(null);
            event.setChangeToTourist(changeToTourist);
            DefaultEventManager.getInstance().publishEvent(event);
        }
    }

    public Country getCurrentCountry() {
        // The current country here is the server country from the common store, not its
        // getCurrentCountry.
        return CommonGlobalData.getInstance().getCountryServer();
    }

    public void setCurrentCountry(Country country) {
        CommonGlobalData.getInstance().setCurrentCountry(country);
    }

    public Country getCountryByCountryCode(String countryCode) {
        return CommonGlobalData.getInstance().getCountryByCountryCode(countryCode);
    }

    public Country getCountryById(String countryId) {
        return CommonGlobalData.getInstance().getCountryById(countryId);
    }

    public Country getCountryByName(String countryName) {
        return CommonGlobalData.getInstance().getCountryByName(countryName);
    }

    public Country getCountryById(String countryId, Country defaultValue) {
        return CommonGlobalData.getInstance().getCountryById(countryId, defaultValue);
    }

    public Location getMyLocation() {
        return CommonGlobalData.getInstance().getMyLocation();
    }

    public PrimaryMetadata getMetaData() {
        return CommonGlobalData.getInstance().getMetaData();
    }

    public synchronized void setMetaData(PrimaryMetadata metaData) {
        CommonGlobalData.getInstance().setMetaData(metaData);
    }

    public ArrayList<Property> getSearchFilterDistrictsForCityId(String cityId) {
        // Walks the cities of the common store's current country, which may differ from this
        // class's getCurrentCountry. It returns null when no id matches, and cityId must not be
        // null.
        for (City city : CommonGlobalData.getInstance().getCurrentCountry().getListCity()) {
            if (cityId.equals(city.getId())) {
                return city.getDistricts();
            }
        }
        return null;
    }

    public ArrayList<Property> getSearchFilterFoodStyles() {
        Domain currentDomain = CommonGlobalData.getInstance().getCurrentDomain();
        // With no current domain, this gives a new empty list rather than null.
        return currentDomain == null ? new ArrayList<Property>() : currentDomain.getFoodStyles();
    }

    public void setMyLocation(Location myloc) {
        CommonGlobalData.getInstance().setMyLocation(myloc);
    }

    public void setCurrentDomain(final Domain domain) {
        // A null domain or one without an id is ignored, so neither the common store nor the saved
        // id changes.
        if (domain == null || TextUtils.isEmpty(domain.getId())) {
            return;
        }

        CommonGlobalData.getInstance().setCurrentDomain(domain);
        // The domain id is saved under the tn_str_current_domain_id key in the local preferences
        // as well as set in the common store.
        getInstance().setValue(LocalDbFields.tn_str_current_domain_id.name(), domain.getId());
    }

    public Domain getCurrentDomain() {
        return CommonGlobalData.getInstance().getCurrentDomain();
    }

    /**
     * Ids are compared case-insensitively against the domains of the server country; the result is
     * null when that country, its domain list or a match is missing.
     */
    public Domain getDomainById(String domainId) {
        Country mCurrentCountry = getCurrentCountry();
        if (mCurrentCountry != null && mCurrentCountry.getListDomain() != null) {
            for (Domain domain : mCurrentCountry.getListDomain()) {
                if (domainId.equalsIgnoreCase(domain.getId())) {
                    return domain;
                }
            }
        }
        return null;
    }

    public City getDefaultCity() {
        return CommonGlobalData.getInstance().getDefaultCity();
    }

    public City getDefaultCity(Country country) {
        return CommonGlobalData.getInstance().getDefaultCity(country);
    }

    public void setDefaultCity(City defaultCity) {
        CommonGlobalData.getInstance().setDefaultCity(defaultCity);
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

    public void setBackgroundMetadata(BackgroundMetadata mBackgroundMetadata) {
        CommonGlobalData.getInstance().setBackgroundMetadata(mBackgroundMetadata);
    }

    public boolean isAvailable() {
        // Availability means only that primary metadata is loaded; isPriMetaAvailable applies the
        // same test.
        return CommonGlobalData.getInstance().getMetaData() != null;
    }

    public boolean isPriMetaAvailable() {
        return CommonGlobalData.getInstance().getMetaData() != null;
    }

    public boolean isSecondMetaAvailable() {
        // Returns true whatever secondary metadata is held.
        return true;
    }

    public boolean isBackgroundMetaAvailable() {
        return CommonGlobalData.getInstance().getBackgroundMetadata() != null;
    }

    public void setUDID(String udid) {
        // Stores the UDID with a "tn" prefix; getUDID returns the stored value as is, prefix
        // included.
        FoodySettings.getInstance().setUDID("tn" + udid);
    }

    public String getUDID() {
        String udid = FoodySettings.getInstance().getUDID();

        if (TextUtils.isEmpty(udid)) {
            // When FoodySettings holds no UDID, the older "tn_udid" preference is read and, if
            // present, copied into FoodySettings so the next call finds it there; with neither,
            // the result is "".
            udid = getInstance().getValueString("tn_udid", "");
            if (!TextUtils.isEmpty(udid)) {
                FoodySettings.getInstance().setUDID(udid);
            }
        }

        return udid;
    }

    public ArrayList<MetaTableNow.Cuisin> getCuisins(){
        MetaTableNow metaTableNow = getCurrentCountryMetaTableNow();
        // Returns a clone of the current country's cuisine list, not the list itself. It returns
        // null when there is no primary metadata, no MetaTableNow entry or no cuisine list.
        return metaTableNow == null || metaTableNow.getCuisines() == null ? null : (ArrayList<MetaTableNow.Cuisin>) metaTableNow.getCuisines().clone();
    }

    /**
     * Saves the given city as the default only when it is known for mCountry. The event fires when
     * its id differs from the current city, not from the old default city, or when there is no
     * current city.
     */
    public  void changeDefaultCity(final City city, Country mCountry) {
        City originCity = getCurrentCity();

        // only cities known for the given country are accepted
        City newCity = TNGlobalData.getInstance().getCityById(city.getId(), mCountry);
        if (newCity != null) {
            if (originCity != null && originCity.getId().equals(city.getId())) {
                TNGlobalData.getInstance().setDefaultCity(city);
            } else {
                TNGlobalData.getInstance().setDefaultCity(city);
                DefaultEventManager.getInstance().publishEvent(new LocationChangedEvent(null));
            }
        }
    }

    public BackgroundImage getBackgroundImage() {

        // Each level of the background metadata is checked for null before the image is read, so a
        // partly filled metadata object yields null instead of throwing.
        if (TNGlobalData.getInstance().getBackgroundMetadata() != null
                && TNGlobalData.getInstance().getBackgroundMetadata().getSystemParam() != null
                && TNGlobalData.getInstance().getBackgroundMetadata().getSystemParam().getBackgroundImage() != null)
            return TNGlobalData.getInstance().getBackgroundMetadata().getSystemParam().getBackgroundImage();

        return null;
    }

    public String getLoginBackgroundImageLink(Context context) {
        if (TNGlobalData.getInstance().getBackgroundImage() != null
                && TNGlobalData.getInstance().getBackgroundImage().getLogin() != null) {
            try {
                Login login = TNGlobalData.getInstance().getBackgroundImage().getLogin();
                // Picks the photo URL best suited to the screen width; any exception here, such as
                // a login without a photo, is printed and the fixed default URL below is used.
                return login.getPhoto().getBestResourceURLForSize(
                        DeviceUtils.getInstance().getScreenSize().screenWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "http://media.example/default/s1242x2208/sign-in-up.jpg";
    }

    public MetaTableNow getCurrentCountryMetaTableNow() {
        // Gives null while primary metadata is not loaded, even if the current country carries a
        // MetaTableNow entry.
        return TNGlobalData.getInstance().getMetaData() != null ? getCountryMetaTableNow(TNGlobalData.getInstance().getCurrentCountry())
                : null;
    }

    public MetaTableNow getCountryMetaTableNow(Country mCountry) {
        if(mCountry != null) {
            ExtendMetaService extendMetaService = mCountry.getMetaService(MetaTableNow.SERVICENAME);
            if(extendMetaService != null){
                // Whatever entry is stored under MetaTableNow.SERVICENAME must be a MetaTableNow,
                // or this cast throws ClassCastException; the city variant below has the same
                // requirement.
                return (MetaTableNow)extendMetaService;
            }
        }
        return null;
    }

    public MetaTableNow getCityMetaTableNow(City mCity) {
        if (mCity != null) {
            ExtendMetaService extendMetaService = mCity.getMetaService(MetaTableNow.SERVICENAME);
            if (extendMetaService != null) {
                return (MetaTableNow) extendMetaService;
            }
        }
        return null;
    }

    public ArrayList<Property> getCategories() {
        MetaTableNow metaTableNow = getCurrentCountryMetaTableNow();
        // Returns a clone, like getCuisins, and null on any missing level.
        return metaTableNow == null || metaTableNow.getCategories() == null ? null : (ArrayList<Property>) metaTableNow.getCategories().clone();
    }

    public Property getDefaultCategory() {
        // The id "-1" marks the "all categories" choice; getIdsCategoriesSelected skips items with
        // this id.
        return new Property("-1", FUtils.getString(R.string.tn_txt_categories));
    }

    public Property getDefaultSortType() {
        // getSortTypes builds new Property objects on each call, so marking the first one selected
        // affects only the returned object. That first item is "topbooking", not "featured".
        ArrayList<Property> sortTypes = getSortTypes();
        if(!ValidUtil.isListEmpty(sortTypes)) {
            Property defaultProperty = sortTypes.get(0);
            defaultProperty.setSelected(true);
            return defaultProperty;
        }
        return null;
    }

    public Property getSortTypeNearMe() {
        // Finds the item with code "nearme" (id "3") in a freshly built list; the match ignores
        // case.
        ArrayList<Property> sortTypes = getSortTypes();
        if(!ValidUtil.isListEmpty(sortTypes)) {
            for (Property sort
                    : sortTypes) {
                if (sort.getCode().equalsIgnoreCase("nearme")){
                    return sort;
                }
            }
        }
        return null;
    }

    public ArrayList<Property> getSortTypes() {
        // Ids follow creation order (featured 1, top booking 2, near me 3), but the list order is
        // top booking, featured, near me; the code values are what the other methods match on.
        ArrayList<Property> lstSortTypeDeliveries = new ArrayList<Property>();

        Property featured = new Property("1",FUtils.getString(R.string.tn_txt_featured));
        featured.setCode("featured");
        Property topBooking = new Property("2", FUtils.getString(R.string.tn_txt_top_booking));
        topBooking.setCode("topbooking");
        Property nearMe = new Property("3",FUtils.getString(R.string.tn_txt_near_me));
        nearMe.setCode("nearme");

        lstSortTypeDeliveries.add(topBooking);
        lstSortTypeDeliveries.add(featured);
        lstSortTypeDeliveries.add(nearMe);

        return lstSortTypeDeliveries;
    }

    public ArrayList<Property> getCancelOptions() {
        MetaTableNow metaTableNow = getCurrentCountryMetaTableNow();
        // Unlike getCategories, this assumes the cancel-option list is non-null whenever the
        // MetaTableNow entry exists.
        return metaTableNow != null ? (ArrayList<Property>) metaTableNow.getBookingCancelOptions().clone() : null;
    }

    public String getIdsCategoriesSelected(ArrayList<Property> lstCategories) {
        if (lstCategories != null) {
            String idsCategoriesSelected = "";
            // Joins ids with ", ", leaving out "-1"; for ids ["-1", "5", "7"] the result is "5,
            // 7". A null list gives null and an empty list gives "".
            for (int i = 0; i < lstCategories.size(); i++) {
                Property inf = lstCategories.get(i);
                if (!inf.getId().equals("-1")) {
                    idsCategoriesSelected += inf.getId() + (i < lstCategories.size() - 1 ? ", " : "");
                }
            }
            return idsCategoriesSelected;
        }
        return null;
    }

    public void setDeviceId(String deviceId) {
        FoodySettings.getInstance().setDeviceId(deviceId);
    }

    public String getDeviceId() {
        String deviceId = FoodySettings.getInstance().getDeviceId();

        if (TextUtils.isEmpty(deviceId)) {
            // Same fallback as getUDID: the older "tn_device_id" preference is copied into
            // FoodySettings when FoodySettings has no value.
            deviceId = getInstance().getValueString("tn_device_id", "");
            if (!TextUtils.isEmpty(deviceId)) {
                FoodySettings.getInstance().setDeviceId(deviceId);
            }
        }

        return deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        FoodySettings.getInstance().setDeviceToken(deviceToken);
    }

    public String getDeviceToken() {
        String deviceToken = FoodySettings.getInstance().getDeviceToken();

        if (TextUtils.isEmpty(deviceToken)) {
            // Same fallback pattern, using the older "tn_device_token" preference.
            deviceToken = getInstance().getValueString("tn_device_token", "");
            if (!TextUtils.isEmpty(deviceToken)) {
                FoodySettings.getInstance().setDeviceToken(deviceToken);
            }
        }

        return deviceToken;
    }

    /**
     * Get Url Service Tablenow
     */

    @Nullable
    public String getApiTableNowUrl() {
        String serviceName = TableNowService.SERVICENAME;
        String apiTableNowUrl = null;
        // Without primary metadata, no lookup runs and null is returned.
        boolean isAvailable = isAvailable();
        if (isAvailable) {
            TableNowService service = null;
            // The switch always enters at case 0 and falls through. The order tried is the
            // server-code country, then primary metadata, then the current city, and each break
            // ends the search at the first non-empty URL. If the country has no service but
            // primary metadata has one with a URL, case 1 returns that URL.
            switch (0) {
                case 0:
                    Country defaultCountry = CommonGlobalData.getInstance().getCountryByCountryCode(
                            FoodySettings.getInstance().getServerCode());
                    if (defaultCountry != null) {
                        service = (TableNowService)getCountryServiceInfoOfTableNow(serviceName, defaultCountry);

                    }
                    if (service != null && !TextUtils.isEmpty(service.getUrl())) {
                        apiTableNowUrl = service.getUrl();
                        break;
                    }
                // If the country lookup found a service whose URL is empty, this case and the
                // next still try their own lookups.
                case 1:
                    if (service == null || TextUtils.isEmpty(service.getUrl())) {
                        service = (TableNowService) getPriServiceInfoOfTableNow(serviceName);
                    }

                    if (service != null && !TextUtils.isEmpty(service.getUrl())) {
                        apiTableNowUrl = service.getUrl();
                        break;
                    }
                case 2:
                    // Reached only when both earlier levels gave no usable URL; with no current
                    // city, apiTableNowUrl stays null.
                    if (service == null || TextUtils.isEmpty(service.getUrl())) {
                        if (getCurrentCity() != null) {
                            service = (TableNowService) getCityServiceInfoOfTableNow(serviceName, getCurrentCity());
                        }
                    }

                    if (service != null && !TextUtils.isEmpty(service.getUrl())) {
                        apiTableNowUrl = service.getUrl();
                    }
            }
            return apiTableNowUrl;
        }
        return null;
    }

    @Nullable
    public CountryService getCityServiceInfoOfTableNow(String serviceName, City city) {
        if (city != null) {
            Services serviceCity = getCityServices(city);
            return getServiceInfoOfTableNow(serviceName, serviceCity);
        }
        return null;
    }

    @Nullable
    public CountryService getCountryServiceInfoOfTableNow(String serviceName, Country country) {
        if (country != null) {
            Services serviceCountry = getCountryServices(country);
            return getServiceInfoOfTableNow(serviceName, serviceCountry);
        }
        return null;
    }

    @Nullable
    public CountryService getPriServiceInfoOfTableNow(String serviceName) {
        // Calls getMetaData() without a null check, so primary metadata must be loaded before this
        // is called; getApiTableNowUrl ensures this through isAvailable, while the call-centre and
        // end-time lookups do not.
        ExtendMetaService metaService = getMetaData().getMetaService(MetaTableNow.SERVICENAME);
        if (metaService != null) {
            Services servicePri = ((MetaTableNow) metaService).getServices();
            return getServiceInfoOfTableNow(serviceName, servicePri);
        }
        return null;
    }

    @Nullable
    public CountryService getServiceInfoOfTableNow(String serviceName, Services services) {
        // A plain map lookup by service name; null, empty or missing service maps all give null.
        if (services != null && services.getListService() != null && !services.getListService().isEmpty()) {
            if (services.getListService().containsKey(serviceName)) {
                return services.getListService().get(serviceName);
            }
        }
        return null;
    }

    public Services getCountryServices(Country country) {
        if(country != null) {
            MetaTableNow metaTableNow = getCountryMetaTableNow(country);
            // The MetaTableNow services win whenever that entry exists, even if its services are
            // null; the country's own services are used only when there is no entry.
            // getCityServices follows the same rule.
            return metaTableNow != null ? metaTableNow.getServices() : country.getServices();
        }
        return null;
    }

    public Services getCityServices(City city) {
        if(city != null) {
            MetaTableNow metaTableNow = getCityMetaTableNow(city);
            return metaTableNow != null ? metaTableNow.getServices() : city.getServices();
        }
        return null;
    }

    public String getTableNowCallCenter() {
        // Needs a current city, since its id is read without a null check.
        return getTableNowCallCenter(getCurrentCity().getId());
    }

    public String getTableNowCallCenter(String cityId) {
        String serviceName = TableNowService.SERVICENAME;
        City currentCity = getCityById(cityId);
        // Tries the looked-up city, then the current country (not the city's country), then
        // primary metadata. It returns the first non-empty call-centre value, or null when none
        // has one.
        CountryService service = getCityServiceInfoOfTableNow(serviceName, currentCity);
        if (service != null) {
            TableNowService fs = (TableNowService) service;
            if (!TextUtils.isEmpty(fs.getCallCenter())) {
                return fs.getCallCenter();
            }
        }
        service = getCountryServiceInfoOfTableNow(serviceName, getCurrentCountry());
        if (service != null) {
            TableNowService fs = (TableNowService) service;
            if (!TextUtils.isEmpty(fs.getCallCenter())) {
                return fs.getCallCenter();
            }
        }
        service = getPriServiceInfoOfTableNow(serviceName);
        if (service != null) {
            TableNowService fs = (TableNowService)service;
            if (!TextUtils.isEmpty(fs.getCallCenter())) {
                return fs.getCallCenter();
            }
        }
        return null;
    }

    public String getTableNowServiceEndTime() {
        // Needs a current city, as getTableNowCallCenter does.
        return getTableNowServiceEndTime(getCurrentCity().getId());
    }

    public String getTableNowServiceEndTime(String cityId) {
        String serviceName = TableNowService.SERVICENAME;
        City currentCity = getCityById(cityId);
        // Uses the same city, current country and primary-metadata order as getTableNowCallCenter,
        // but falls back to "20:00" instead of null.
        CountryService service = getCityServiceInfoOfTableNow(serviceName, currentCity);
        if (service != null) {
            TableNowService fs = (TableNowService) service;
            if (!TextUtils.isEmpty(fs.getServiceEndTime())) {
                return fs.getServiceEndTime();
            }
        }
        service = getCountryServiceInfoOfTableNow(serviceName, getCurrentCountry());
        if (service != null) {
            TableNowService fs = (TableNowService) service;
            if (!TextUtils.isEmpty(fs.getServiceEndTime())) {
                return fs.getServiceEndTime();
            }
        }
        service = getPriServiceInfoOfTableNow(serviceName);
        if (service != null) {
            TableNowService fs = (TableNowService)service;
            if (!TextUtils.isEmpty(fs.getServiceEndTime())) {
                return fs.getServiceEndTime();
            }
        }
        return "20:00";
    }


    /**
     * A static, process-wide flag held in memory only; it is not written to the preferences.
     */
    public static boolean isLoginFaceBook = false;
}
