/*
 * Holds the app-wide selection state: the loaded primary, secondary and background metadata, plus
 * the chosen country, city, domain, district, device location and logged-in user. Missing
 * selections are resolved lazily. The current country comes from the stored default country code,
 * then from a country flagged "yes", then from the first country in primary metadata. The current
 * city and domain are then derived from that country. Id lookups walk the primary metadata's
 * country list, while service and background lookups fall back between city and country, or
 * between background and secondary metadata. Several setters also persist codes and ids into the
 * shared settings object, which reloadMetadata later uses to rebuild the selection.
 */
package com.pellavio.common;

import android.location.Location;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pellavio.common.model.Area;
import com.pellavio.common.model.BackgroundImage;
import com.pellavio.common.model.BackgroundMetadata;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.Login;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.model.Section;
import com.pellavio.common.model.services.CountryService;
import com.pellavio.common.model.services.Services;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.PreferenceUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters that write through getInstance() store into the singleton whatever the receiver is,
 * while plain getters read the receiver's own fields, so callers should use getInstance() for both
 * reading and writing.
 */
public class CommonGlobalData extends PreferenceUtils {
    /**
     * Created on the first getInstance() call and reused afterwards.
     */
    private static CommonGlobalData mInstance;

    /**
     * Cached current country; null until getCurrentCountry resolves it, or setCurrentCountry or
     * reloadMetadata assigns it.
     */
    private Country currentCountry;
    /**
     * Cached current city, filled lazily by getCurrentCity through getDefaultCity.
     */
    private City currentCity;
    /**
     * Cached current domain, taken either from the current country's domain list or from the
     * current city's custom domains.
     */
    private Domain currentDomain;
    /**
     * Only stored and returned by its accessors; nothing here derives or persists it.
     */
    private Property currentDistrict;
    private LoginUser loginUser;

    /**
     * Source of the country list that every id and code lookup in this class walks.
     */
    private PrimaryMetadata metaData;// metadata chinh
    /**
     * Used for service info, as the fallback background image, and to override the current domain
     * in getCurrentDomainSecondMetaData.
     */
    private SecondaryMetadata secondaryMetaData;// metadata phu
    /**
     * First choice when getBackgroundImage looks for an image.
     */
    private BackgroundMetadata backgroundMetadata;// metadata dung cho background

    /**
     * Last device location, stored and returned as given.
     */
    private Location myLocation;

    public CommonGlobalData() {
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized CommonGlobalData getInstance() {
        if (mInstance == null)
            mInstance = new CommonGlobalData();
        return mInstance;
    }

    public PrimaryMetadata getMetaData() {
        return metaData;
    }

    /**
     * Assigns the singleton's field, not the receiver's.
     */
    public void setMetaData(PrimaryMetadata metaData) {
        getInstance().metaData = metaData;
    }

    public SecondaryMetadata getSecondaryMetaData() {
        return secondaryMetaData;
    }

    public void setSecondaryMetaData(SecondaryMetadata secondaryMetaData) {
        getInstance().secondaryMetaData = secondaryMetaData;
    }

    public BackgroundMetadata getBackgroundMetadata() {
        return backgroundMetadata;
    }

    /**
     * Static, unlike the other setters, so it can be called without an instance; it still stores
     * into the singleton.
     */
    public static void setBackgroundMetadata(BackgroundMetadata backgroundMetadata) {
        getInstance().backgroundMetadata = backgroundMetadata;
    }

    public boolean isPriMetaAvailable() {
        return metaData != null;
    }

    public boolean isSecondMetaAvailable() {
        return secondaryMetaData != null;
    }

    public boolean isBackgroundMetaAvailable() {
        return backgroundMetadata != null;
    }

    /**
     * When primary metadata is missing, returns a new empty list so callers can loop without a
     * null check; otherwise returns the list the metadata gives.
     */
    public List<Country> getListCountryMetadata() {
        return getInstance().getMetaData() != null ? getInstance().getMetaData().getListCountry() : new ArrayList<Country>();
    }

    /**
     * Id is a zero-based position in the current country's city list, not a city id. For example,
     * Id 2 with three cities returns the third city, and Id 3 returns null.
     */
    public City getCity(int Id) {
        try {
            if (getInstance().getCurrentCountry() != null && !ValidUtil.isListEmpty(getInstance().getCurrentCountry().getListCity())) {
                if (Id < getInstance().getCurrentCountry().getListCity().size())
                    return getInstance().getCurrentCountry().getListCity().get(Id);
            }
        } catch (Exception e) {
            // A negative position fails inside get; the exception is printed and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the cities of every country in primary metadata and returns the first
     * case-insensitive id match; returns null for an empty id or when there is no metadata.
     */
    public City getCityById(String id) {
        if (!ValidUtil.isListEmpty(getListCountryMetadata()) && !TextUtils.isEmpty(id)) {
            for (Country mCountry : getListCountryMetadata()) {
                if (!ValidUtil.isListEmpty(mCountry.getListCity())) {
                    for (City mCity : mCountry.getListCity()) {
                        if (id.equalsIgnoreCase(mCity.getId()))
                            return mCity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Narrows the search to one country through getCountryById. When that country has cities, id
     * must be non-null, because equalsIgnoreCase is called on it.
     */
    public City getCityById(String id, String countryId) {
        City result = null;
        Country mCountry = getCountryById(countryId);
        if (mCountry != null) {
            if (ValidUtil.isListEmpty(mCountry.getListCity()))
                return result;

            for (City mCity : mCountry.getListCity()) {
                if (id.equalsIgnoreCase(mCity.getId()))
                    return mCity;
            }
        }
        return result;
    }

    /**
     * Case-insensitive match inside the given country only; an empty id or a null country gives
     * null.
     */
    public City getCityById(String id, Country mCountry) {
        City result = null;

        if (!TextUtils.isEmpty(id) && mCountry != null) {
            if (ValidUtil.isListEmpty(mCountry.getListCity()))
                return result;

            for (City mCity : mCountry.getListCity()) {
                if (id.equalsIgnoreCase(mCity.getId()))
                    return mCity;
            }
        }
        return result;
    }

    /**
     * Returns defaultCity when the id is empty, the country is null, or no city in it matches.
     */
    public City getCityById(String id, Country mCountry, City defaultCity) {
        City mCity = getCityById(id, mCountry);
        return mCity != null ? mCity : defaultCity;
    }

    /**
     * The city is found across all countries, and the district id is matched ignoring case.
     */
    public Property getDistrictById(String cityId, String districtId) {
        Property result = null;
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(districtId)) {
            City mCity = getCityById(cityId);
            if (mCity == null)
                return result;
            if (!ValidUtil.isListEmpty(mCity.getDistricts())) {
                for (Property district : mCity.getDistricts()) {
                    if (district.getId().equalsIgnoreCase(districtId)) {
                        return district;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Here the city is limited to the given country, and the district id must match exactly,
     * including case, unlike the two-argument overload.
     */
    public Property getDistrictById(String cityId, String districtId, String countryId) {
        Property result = null;
        if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(districtId) && !TextUtils.isEmpty(countryId)) {
            City mCity = getCityById(cityId, countryId);
            if (mCity == null)
                return result;
            if (cityId != null && districtId != null && !ValidUtil.isListEmpty(mCity.getDistricts())) {
                for (Property district : mCity.getDistricts()) {
                    if (district.getId().equals(districtId)) {
                        return district;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resolves and caches the default city on first use; if resolution gives null, the next call
     * tries again.
     */
    public City getCurrentCity() {
        if (currentCity == null) {
            currentCity = getDefaultCity();
        }
        return currentCity;
    }

    /**
     * The cached country is reused only when its code equals the server code exactly; otherwise a
     * case-insensitive metadata lookup runs, which can return null.
     */
    public Country getCountryServer() {
        String countryCode = FoodySettings.getInstance().getServerCode();
        if (currentCountry != null && currentCountry.getCountryCode().equals(countryCode))
            return currentCountry;
        return getCountryByCountryCode(countryCode);
    }

    /**
     * Resolution order while nothing is cached: stored default country code, then the first
     * country whose default flag is "yes" (any case), then the first country. For example, with no
     * stored code and countries A (default "no") and B (default "YES"), B is chosen and cached.
     * With empty metadata the result stays null.
     */
    public Country getCurrentCountry() {
        if (currentCountry == null) {
            String countryCode = FoodySettings.getInstance().getDefaultCountryCode();

            if (currentCountry == null && !TextUtils.isEmpty(countryCode)) {
                currentCountry = getCountryByCountryCode(countryCode);
            }
        }
        if (currentCountry == null && !ValidUtil.isListEmpty(getListCountryMetadata())) {
            for (Country mCountry : getListCountryMetadata()) {
                if (mCountry.getDefault() != null && "yes".equalsIgnoreCase(mCountry.getDefault())) {
                    currentCountry = mCountry;
                    return currentCountry;
                }
            }
            // The list is known to be non-empty here because of the enclosing check.
            currentCountry = getListCountryMetadata().get(0);
        }
        return currentCountry;
    }

    /**
     * Country codes are compared ignoring case; returns null for empty text or missing metadata.
     */
    public Country getCountryByCountryCode(String text) {
        if (!ValidUtil.isListEmpty(getListCountryMetadata()) && !TextUtils.isEmpty(text)) {
            for (Country country : getListCountryMetadata()) {
                if (text.equalsIgnoreCase(country.getCountryCode()))
                    return country;
            }
        }
        return null;
    }

    public Country getCountryById(String id) {
        if (!ValidUtil.isListEmpty(getListCountryMetadata()) && !TextUtils.isEmpty(id)) {
            for (Country country : getListCountryMetadata()) {
                if (id.equalsIgnoreCase(country.getId()))
                    return country;
            }
        }
        return null;
    }

    /**
     * name must be non-null whenever metadata has countries, since equalsIgnoreCase is called on
     * it.
     */
    public Country getCountryByName(String name) {
        if (!ValidUtil.isListEmpty(getListCountryMetadata())) {
            for (Country country : getListCountryMetadata()) {
                if (name.equalsIgnoreCase(country.getName()))
                    return country;
            }
        }
        return null;
    }

    /**
     * A null id returns defaultCountry directly, and so does an id that matches no country.
     */
    public Country getCountryById(String id, Country defaultCountry) {
        if (id != null) {
            Country mCountry = getCountryById(id);
            defaultCountry = mCountry != null ? mCountry : defaultCountry;
        }
        return defaultCountry;
    }

    /**
     * A null country is ignored. The server code changes only when the country has a non-empty API
     * link that differs from the stored API link. The default country code is stored for any
     * non-null country. The cached city and domain are left unchanged.
     */
    public void setCurrentCountry(Country country) {
        if (country != null) {
            if (!TextUtils.isEmpty(country.getLinkApi())) {
                if (!country.getLinkApi().equals(FoodySettings.getInstance().getApiLink())) {
                    FoodySettings.getInstance().setServerCode(country == null ? "" : country.getCountryCode());
                }
            }
            FoodySettings.getInstance().setDefaultCountryCode(country == null ? "" : country.getCountryCode());
            getInstance().currentCountry = country;
        }
    }

    /**
     * Returns false and keeps the current city if the city is not in the current country.
     */
    public boolean setCurrentCity(City city) {
        // A null city is accepted and clears the field. However, the domain recomputation can
        // reach getCurrentCity, which re-resolves the default city, so currentCity may not stay
        // null.
        if (city == null || getInstance().getCityById(city.getId(), getCurrentCountry()) != null) {
            getInstance().currentCity = city;
            // Recomputed after the city changes because domain lookup and its fallback read the
            // current city's custom domains. The previous domain id is kept when it is still
            // found.
            getInstance().currentDomain = regetCurrentDomain();
            return true;
        }

        return false;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * Ignores its country argument and always reads the current country, resolving it when not yet
     * cached. The metaData assignment only copies the field onto itself.
     */
    public List<Area> getSearchFilterAreasForCity(String currentCountry, String cityId) {
        // Requires a resolvable current country with a city list; cityId is compared exactly.
        if (metaData == null) {
            metaData = getMetaData();
        }
        for (City city : getInstance().getCurrentCountry().getListCity()) {
            if (cityId.equals(city.getId())) {
                return city.getAreas();
            }
        }

        return null;
    }

    public List<Area> getSearchFilterAreasForCityAndDistrict(String cityID, String districtId) {
        if (metaData == null) {
            metaData = getMetaData();
        }
        // Passes a Property that carries only the district id, with an empty name, to the city's
        // area filter.
        for (City city : getCurrentCountry().getListCity()) {
            if (cityID.equals(city.getId())) {
                return city.getFilteredAreasForDistrict(new Property(districtId, ""));
            }
        }

        return null;
    }

    /**
     * Builds id/name pairs for every city of the current country, in list order.
     */
    public ArrayList<Property> getSearchFilterCities() {
        if (metaData == null) {
            metaData = getMetaData();
        }
        ArrayList<Property> cityProps = new ArrayList<>();
        for (City city : getCurrentCountry().getListCity()) {
            cityProps.add(new Property(city.getId(), city.getName()));
        }
        return cityProps;
    }

    /**
     * contryId must match a country, because its city list is read without a null check.
     */
    public ArrayList<Property> getSearchFilterCitiesByCountId(String contryId) {
        if (metaData == null) {
            metaData = getMetaData();
        }
        ArrayList<Property> cityProps = new ArrayList<>();
        Country mCountry = getCountryById(contryId);
        for (City city : mCountry.getListCity()) {
            cityProps.add(new Property(city.getId(), city.getName()));
        }
        return cityProps;
    }

    /**
     * Exact id match within the current country; returns the matching city's district list, or
     * null when no city matches.
     */
    public ArrayList<Property> getSearchFilterDistrictsForCityId(String cityId) {

        if (metaData == null) {
            metaData = getMetaData();
        }
        for (City city : getCurrentCountry().getListCity()) {
            if (cityId.equals(city.getId())) {
                return city.getDistricts();
            }
        }
        return null;
    }

    /**
     * Same as the single-argument overload, but the city is searched in the country with the given
     * id instead of the current country.
     */
    public ArrayList<Property> getSearchFilterDistrictsForCityId(String cityId, String countryId) {
        if (metaData == null) {
            metaData = getMetaData();
        }

        Country country = getCountryById(countryId);
        for (City city : country.getListCity()) {
            if (cityId.equals(city.getId())) {
                return city.getDistricts();
            }
        }
        return null;
    }

    /**
     * When no domain is cached, the current country's first domain is cached here, so later filter
     * getters also use it.
     */
    public ArrayList<Property> getSearchFilterFoodKinds() {
        if (metaData == null) {
            metaData = getMetaData();
        }
        if (currentDomain == null) {
            currentDomain = getCurrentCountry().getListDomain().get(0);
        }
        return currentDomain.getFoodKinds();
    }

    /**
     * Always reads the first domain of the given country, regardless of the cached current domain.
     */
    public ArrayList<Property> getSearchFilterFoodKindsByCountryId(String countryId) {
        if (metaData == null) {
            metaData = getMetaData();
        }
        Country country = getCountryById(countryId);
        return country.getListDomain().get(0).getFoodKinds();
    }

    public ArrayList<Property> getSearchFilterResUltility() {
        if (metaData == null) {
            metaData = getMetaData();
        }
        if (currentDomain == null) {
            currentDomain = getCurrentCountry().getListDomain().get(0);
        }
        return currentDomain.getResFacilities();
    }

    public ArrayList<Property> getSearchFilterResUltilityByCountryId(String countryId) {
        if (metaData == null) {
            metaData = getMetaData();
        }
        Country country = getCountryById(countryId);
        return country.getListDomain().get(0).getResFacilities();
    }

    public ArrayList<Property> getSearchFilterFoodPurposes() {
        if (metaData == null) {
            metaData = getMetaData();
        }
        if (currentDomain == null) {
            currentDomain = getCurrentCountry().getListDomain().get(0);
        }
        return currentDomain.getFoodPurposes();
    }

    public ArrayList<Property> getSearchFilterFoodPurposesByCountry(String countryId) {
        if (metaData == null) {
            metaData = getMetaData();
        }
        Country country = getCountryById(countryId);
        return country.getListDomain().get(0).getFoodPurposes();
    }

    /**
     * Reads the currentCountry field directly instead of calling getCurrentCountry, so this
     * fallback runs only when a country is already cached; otherwise currentDomain stays as it
     * was.
     */
    public ArrayList<Property> getSearchFilterFoodStyles() {
        if (metaData == null) {
            metaData = getMetaData();
        }
        if (currentDomain == null && currentCountry != null) {
            List<Domain> listDomain = currentCountry.getListDomain();
            if (!ValidUtil.isListEmpty(listDomain)) {
                currentDomain = listDomain.get(0);
            }
        }
        return currentDomain.getFoodStyles();
    }

    public ArrayList<Property> getSearchFilterFoodStylesByCountryId(String countryId) {
        if (metaData == null) {
            metaData = getMetaData();
        }
        Country country = getCountryById(countryId);
        return country.getListDomain().get(0).getFoodStyles();
    }

    /**
     * Searches three levels in depth-first order (top-level styles, their children, then
     * grandchildren) and returns the first exact id match; deeper levels are not searched. For
     * example, a grandchild under the second top-level style is found only after the whole first
     * subtree has been scanned.
     */
    public Property getFoodStylesById(String id) {
        for (Property property1 : getSearchFilterFoodStyles()) {
            if (property1.getId().equals(id)) {
                return property1;
            }
            for (Property property2 : property1.getChildren()) {
                if (property2.getId().equals(id)) {
                    return property2;
                }
                for (Property property3 : property2.getChildren()) {
                    if (property3.getId().equals(id)) {
                        return property3;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same cached-country fallback as getSearchFilterFoodStyles, but returns null when no
     * domain can be found.
     */
    public ArrayList<Property> getSearchFilterResTypes() {
        if (metaData == null) {
            metaData = getMetaData();
        }
        if (currentDomain == null && currentCountry != null) {
            List<Domain> listDomain = currentCountry.getListDomain();
            if (!ValidUtil.isListEmpty(listDomain)) {
                currentDomain = listDomain.get(0);
            }
        }

        return currentDomain != null ? currentDomain.getResTypes() : null;
    }

    public ArrayList<Property> getSearchFilterResTypesByCountryId(String countryId) {
        if (metaData == null) {
            metaData = getMetaData();
        }
        Country country = getCountryById(countryId);
        return country.getListDomain().get(0).getResTypes();
    }

    public void setMyLocation(Location myloc) {
        getInstance().myLocation = myloc;
    }

    /**
     * Null is ignored, so the current domain cannot be cleared here; nothing is persisted.
     */
    public void setCurrentDomain(Domain domain) {
        if (domain != null) {
            getInstance().currentDomain = domain;
        }
    }

    /**
     * Order: cached domain, then the first domain of the current country, then the first custom
     * domain of the current city. The result is cached, and the calls may also resolve the country
     * and city lazily.
     */
    public Domain getCurrentDomain() {
        if (currentDomain == null) {
            Country country = getCurrentCountry();

            if (country != null && country.getListDomain() != null && !country.getListDomain().isEmpty()) {
                currentDomain = country.getListDomain().get(0);
            }
        }

        if (currentDomain == null) {
            City city = getCurrentCity();

            if (city != null && city.getCustomDomain() != null && !city.getCustomDomain().isEmpty()) {
                currentDomain = city.getCustomDomain().get(0);
            }
        }

        return currentDomain;
    }

    /**
     * Does not trust the cache. It first looks up the cached domain id in the current country and
     * city, then falls back in the same order as getCurrentDomain. It returns the result without
     * storing it; setCurrentCity does the storing. For example, after a city change, a domain "d2"
     * that exists only in the old city's custom list is replaced by the country's first domain.
     */
    public Domain regetCurrentDomain() {
        Domain currentDomain = getDomainById(getCurrentDomainId());

        if (currentDomain == null) {
            Country country = getCurrentCountry();

            if (country != null && !ValidUtil.isListEmpty(country.getListDomain())) {
                currentDomain = country.getListDomain().get(0);
            }
        }

        if (currentDomain == null) {
            City city = getCurrentCity();

            if (city != null && !ValidUtil.isListEmpty(city.getCustomDomain())) {
                currentDomain = city.getCustomDomain().get(0);
            }
        }

        return currentDomain;
    }

    /**
     * Case-insensitive match among the city's custom domains; returns null for a null city, an
     * empty list or an empty id.
     */
    public Domain getDomainCityById(City city, String domainId) {
        Domain result = null;
        if (city != null && !ValidUtil.isListEmpty(city.getCustomDomain()) && !TextUtils.isEmpty(domainId)) {
            for (Domain domain : city.getCustomDomain()) {
                if (domainId.equalsIgnoreCase(domain.getId()))
                    return domain;
            }
        }
        return result;
    }

    /**
     * Case-insensitive match among the country's domains, with the same null cases as the city
     * variant.
     */
    public Domain getDomainCountryById(Country country, String domainId) {
        Domain result = null;
        if (country != null && !ValidUtil.isListEmpty(country.getListDomain()) && !TextUtils.isEmpty(domainId)) {
            for (Domain domain : country.getListDomain()) {
                if (domainId.equalsIgnoreCase(domain.getId()))
                    return domain;
            }
        }
        return result;
    }

    /**
     * @return Domain thuoc metadata phu ung voi current domain
     */
    public Domain getCurrentDomainSecondMetaData() {
        //current domain metadata chinh
        Domain curDomain = getInstance().getCurrentDomain();

        // A secondary-metadata domain whose id matches the primary current domain, ignoring case,
        // within the secondary metadata's current country replaces the primary domain. Otherwise
        // the primary domain is returned, which may be null.
        if (getSecondaryMetaData() != null) {
            //current country metadata phu
            Country country = getSecondaryMetaData().getCurrentCountry();
            if (curDomain != null && country != null && !ValidUtil.isListEmpty(country.getListDomain())) {
                //id cua domain
                String domainId = curDomain.getId();
                //danh sach domain trong current country metadata phu
                List<Domain> listDomain = country.getListDomain();
                for (int j = 0; j < listDomain.size(); j++) {
                    Domain domain = listDomain.get(j);
                    if (domainId.equalsIgnoreCase(domain.getId())) {
                        return domain;
                    }
                }
            }
        }
        return curDomain;
    }

    /**
     * The current country's domains are searched before the current city's custom domains, so the
     * country's domain wins when both have the same id. Both calls may resolve their values
     * lazily.
     */
    public Domain getDomainById(String domainId) {
        if (!TextUtils.isEmpty(domainId)) {
            Country country = getCurrentCountry();
            if (country != null && !ValidUtil.isListEmpty(country.getListDomain())) {
                for (Domain domain : country.getListDomain()) {
                    if (domainId.equalsIgnoreCase(domain.getId()))
                        return domain;
                }
            }

            City city = getCurrentCity();
            if (city != null && !ValidUtil.isListEmpty(city.getCustomDomain())) {
                for (Domain domain : city.getCustomDomain()) {
                    if (domainId.equalsIgnoreCase(domain.getId()))
                        return domain;
                }
            }
        }
        return null;
    }

    /**
     * cityId must be non-null whenever metadata has countries with cities; matching ignores case.
     */
    public Country getCountryByCityId(String cityId) {
        if (!ValidUtil.isListEmpty(getListCountryMetadata())) {
            for (Country country : getListCountryMetadata()) {
                if (!ValidUtil.isListEmpty(country.getListCity())) {
                    for (City mCity : country.getListCity()) {
                        if (cityId.equalsIgnoreCase(mCity.getId()))
                            return country;
                    }
                }
            }
        }
        return null;
    }

    public City getDefaultCity() {
        int position = 0;

        City resultCity = null;

        // Resolves the current country, possibly lazily, and delegates to the per-country
        // overload.
        Country selectedCountry = getCurrentCountry();

        if (selectedCountry == null)
            return resultCity;

        if (position == 0) {
            resultCity = getInstance().getDefaultCity(selectedCountry);
        }

        return resultCity;
    }

    /**
     * Order: the stored default city id within this country, then the first city flagged "yes" in
     * any case, then the first city. For example, a stored id "c9" that is not in the country,
     * with cities c1 (no) and c2 (Yes), gives c2.
     */
    public City getDefaultCity(Country mCountry) {
        City mCity = null;
        if (mCountry != null && !ValidUtil.isListEmpty(mCountry.getListCity())) {

            //get setting city
            String settingCityId = FoodySettings.getInstance().getDefaultCity();
            mCity = getCityById(settingCityId, mCountry);

            if (mCity == null) {
                //get city default
                for (City mCityTemp : mCountry.getListCity()) {
                    if (mCityTemp.getDefault() != null && "yes".equalsIgnoreCase(mCityTemp.getDefault())) {
                        mCity = mCityTemp;
                        break;
                    }
                }

                if (mCity == null && mCountry.getListCity().size() > 0) mCity = mCountry.getListCity().get(0);
            }
        }
        return mCity;
    }

    /**
     * Uses the same membership check as setCurrentCity against the same current country, so the
     * setCurrentCity call below succeeds. The id is stored first, so later getDefaultCity calls
     * for this country pick it; a null city stores an empty string.
     */
    public boolean setDefaultCity(City city) {
        if (city == null || getInstance().getCityById(city.getId(), getCurrentCountry()) != null) {
            FoodySettings.getInstance().setDefaultCity(city == null ? "" : city.getId());
            setCurrentCity(city);
            return true;
        }
        return false;
    }

    public Country getCountryByIndex(int index) {
        Country country = null;
        // Any index outside the list yields null, either through this range check or through the
        // caught exception from get.
        if (index >= 0 && !ValidUtil.isListEmpty(getListCountryMetadata()) && index <= getListCountryMetadata().size()) {
            try {
                country = getListCountryMetadata().get(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return country;
    }

    /**
     * Returns the index of the country that contains the city, matching the id exactly. 0 is
     * returned both for a city in the first country and when nothing matches or the input is
     * empty.
     */
    public int getIndexCountByCityId(String cityId) {
        if (!ValidUtil.isListEmpty(getListCountryMetadata()) && !TextUtils.isEmpty(cityId)) {
            for (int i = 0; i < getListCountryMetadata().size(); i++) {
                Country temp = getListCountryMetadata().get(i);
                if (!ValidUtil.isListEmpty(temp.getListCity())) {
                    for (City mCity : temp.getListCity()) {
                        if (cityId.equals(mCity.getId()))
                            return i;
                    }
                }
            }
        }
        return 0;
    }

    public void setCurrentDistrict(Property district) {
        currentDistrict = district;
    }

    public Property getCurrentDistrict() {
        return currentDistrict;
    }

    /**
     * Lay 1 list section cho domain hien tai
     */
    public List<Section> getListPromoSections() {
        // Sections come only from a custom domain of the current city whose id equals the current
        // domain's id. A domain taken only from the country's list gives an empty list.
        List<Section> listSections = new ArrayList<>();
        Domain mDomain = null;
        Domain selectedDomain = getInstance().getCurrentDomain();

        if (selectedDomain != null) {
            if (getInstance().getCurrentCity() != null && getInstance().getCurrentCity().getCustomDomain() != null) {
                for (Domain mDomainTemp : getInstance().getCurrentCity().getCustomDomain()) {
                    if (mDomainTemp.getId().equals(getInstance().getCurrentDomain().getId())) {
                        mDomain = mDomainTemp;
                        break;
                    }
                }
            }
        }

        // Section ids are resolved through primary metadata.
        if (mDomain != null) {
            //add list section of common metadata
            listSections = getInstance().getMetaData().getListSectionFromIds(mDomain.getMorePromoSectionIds());
        }
        return listSections;
    }

    /**
     * The current city's home mode if it is non-empty, otherwise the current country's, otherwise
     * null.
     */
    public String getDefaultHomeMode() {
        return TextUtils.isEmpty(getInstance().getCurrentCity() == null ?
                null : getInstance().getCurrentCity().getDefaultHomeMode()) ?
                getInstance().getCurrentCountry() == null ?
                        null : getInstance().getCurrentCountry().getDefaultHomeMode() :
                getInstance().getCurrentCity() == null ?
                        null : getInstance().getCurrentCity().getDefaultHomeMode();
    }

    public String getCountryDefaultHomeMode() {
        return getInstance().getCurrentCountry() == null ?
                null :
                getInstance().getCurrentCountry().getDefaultHomeMode();
    }

    /**
     * Country services take priority whenever the country's service list is non-empty. City
     * services are checked only when the country has none, so a key present only in the city is
     * not found if the country lists other services.
     */
    public boolean hasService(String keyService) {
        Services services = getInstance().getCurrentCountry() == null ? null : getInstance().getCurrentCountry().getServices();
        if (services != null && !services.getListService().isEmpty()) {
            return services.hasService(keyService);

        } else {
            services = getInstance().getCurrentCity() == null ? null : getInstance().getCurrentCity().getServices();
            return services != null && !services.getListService().isEmpty() ? services.hasService(keyService) : false;
        }
    }

    /**
     * Each wrapper passes the name() of a Services.CountryServices constant as the key to
     * hasService, so the same country-first rule applies.
     */
    public boolean hasMomoService() {
        return hasService(Services.CountryServices.MoMo.name());
    }

    public boolean hasTopPayService() {
        return hasService(Services.CountryServices.TopPay.name());
    }

    public boolean hasNapasService() {
        return hasService(Services.CountryServices.Napas.name());
    }

    public boolean hasCybersourceService() {
        return hasService(Services.CountryServices.Cybersource.name());
    }

    public boolean hasCashPaymentService() {
        return hasService(Services.CountryServices.CashPayment.name());
    }

    public boolean hasVNPaymentService() {
        return hasService(Services.CountryServices.VNPay.name());
    }

    /**
     * Reverses the hasService priority: the current city's services are checked first, then the
     * country's, and the key must be present in the chosen list.
     */
    @Nullable
    public CountryService getPriServiceInfo(String keyService) {
        CountryService service = null;
        Services services = getInstance().getCurrentCity() == null ? null : getInstance().getCurrentCity().getServices();
        if (services != null && !services.getListService().isEmpty() && services.hasService(keyService)) {
            service = services.getListService().get(keyService);

        } else {
            services = getInstance().getCurrentCountry() == null ? null : getInstance().getCurrentCountry().getServices();
            if (services != null && !services.getListService().isEmpty() && services.hasService(keyService)) {
                service = services.getListService().get(keyService);
            }
        }

        return service;
    }

    /**
     * The city is looked up by id across all countries, not only the current one. The country
     * fallback always uses the current country and checks the key with containsKey.
     */
    @Nullable
    public CountryService getPriServiceInfo(String keyService, String cityId) {
        CountryService service = null;
        Services services = getCityServices(cityId);
        if (services != null && !services.getListService().isEmpty() && services.hasService(keyService)) {
            service = services.getListService().get(keyService);

        } else {
            services = getInstance().getCurrentCountry() == null ? null : getInstance().getCurrentCountry().getServices();
            if (services != null && !services.getListService().isEmpty() && services.getListService().containsKey(keyService)) {
                service = services.getListService().get(keyService);
            }
        }

        return service;
    }

    /**
     * Resolves the city across every country in primary metadata; returns null when no city
     * matches.
     */
    public Services getCityServices(String cityId) {
        City city = getInstance().getCityById(cityId);
        return city != null ? city.getServices() : null;
    }

    /**
     * The cast to S is unchecked, so asking for the wrong subtype throws ClassCastException where
     * the caller assigns the result. Null or empty services, or a missing key, give null.
     */
    public static <S extends CountryService> S getService(Services object, String key) {
        return object != null &&
                object.getListService() != null &&
                !object.getListService().isEmpty() ?
                (S) object.getListService().get(key) :
                null;
    }

    /**
     * True only when a non-null value is mapped to the key.
     */
    public static boolean hasService(Services object, String key) {
        return getService(object, key) != null;
    }

    /**
     * Reads the secondary metadata's own current city and country rather than this class's
     * selection, checking the city first and then the country.
     */
    @Nullable
    public CountryService getSecondServiceInfo(String keyService) {
        CountryService service = null;
        if (getInstance().getSecondaryMetaData() != null) {
            Services services = getInstance().getSecondaryMetaData().getCurrentCity() == null ? null : getInstance().getSecondaryMetaData().getCurrentCity().getServices();
            if (services != null && !services.getListService().isEmpty() && services.getListService().containsKey(keyService)) {
                service = services.getListService().get(keyService);

            } else {
                services = getInstance().getSecondaryMetaData().getCurrentCountry() == null ? null : getInstance().getSecondaryMetaData().getCurrentCountry().getServices();
                if (services != null && !services.getListService().isEmpty() && services.getListService().containsKey(keyService)) {
                    service = services.getListService().get(keyService);
                }
            }
        }

        return service;
    }

    /**
     * Like the single-argument overload, this one returns null when secondary metadata is not
     * loaded.
     */
    @Nullable
    public CountryService getSecondServiceInfo(String keyService, String cityId) {
        CountryService service = null;
        // The city is looked up by id inside secondary metadata, not in the primary city list.
        Services services = getSecondCityServices(cityId);
        if (services != null && !services.getListService().isEmpty() && services.getListService().containsKey(keyService)) {
            service = services.getListService().get(keyService);
        } else {
            services = getInstance().getSecondaryMetaData() == null || getInstance().getSecondaryMetaData().getCurrentCountry() == null ? null : getInstance().getSecondaryMetaData().getCurrentCountry().getServices();
            if (services != null && !services.getListService().isEmpty() && services.getListService().containsKey(keyService)) {
                service = services.getListService().get(keyService);
            }
        }

        return service;
    }

    public Services getSecondCityServices(String cityId) {
        Services services = null;
        if (getInstance().getSecondaryMetaData() != null) {
            City city = getInstance().getSecondaryMetaData().getCity(cityId);
            if (city != null) {
                services = city.getServices();
            }
        }
        return services;
    }

    /**
     * Maps the primary current country's id onto the secondary metadata's country with the same
     * id; returns null when secondary metadata is missing or no country resolves.
     */
    public Services getSecondCurrentCountryServices() {
        Services services = null;
        if (getInstance().getSecondaryMetaData() != null) {
            if (getInstance().getCurrentCountry() != null) {
                String idCounttry = getInstance().getCurrentCountry().getId();
                services = getSecondCountryServices(idCounttry);
            }
        }
        return services;
    }

    /**
     * Null when secondary metadata is missing or has no country with this id.
     */
    public Services getSecondCountryServices(String countryId) {
        Services services = null;
        if (getInstance().getSecondaryMetaData() != null) {
            Country country = getInstance().getSecondaryMetaData().getCountryById(countryId);
            if (country != null) {
                services = country.getServices();
            }
        }
        return services;
    }

    /**
     * Get BackgroundImage, from the background metadata first, then from the secondary metadata
     */
    public BackgroundImage getBackgroundImage() {
        if (getBackgroundMetadata() != null
                && getBackgroundMetadata().getSystemParam() != null
                && getBackgroundMetadata().getSystemParam().getBackgroundImage() != null) {
            return getBackgroundMetadata().getSystemParam().getBackgroundImage();
        }

        // Reached only when background metadata lacks an image at some level of the chain.
        if (getSecondaryMetaData() != null
                && getSecondaryMetaData().getSystemParam() != null
                && getSecondaryMetaData().getSystemParam().getBackgroundImage() != null) {
            return getSecondaryMetaData().getSystemParam().getBackgroundImage();
        }

        return null;
    }

    /**
     * get anh background man hinh Login
     *
     * @return link ảnh
     */
    public String getLoginBackgroundImageLink() {
        // Picks the photo resource that best fits the screen width. Any failure, such as a missing
        // photo, is printed and falls through to the fixed link below.
        if (getBackgroundImage() != null && getBackgroundImage().getLogin() != null) {
            try {
                Login login = getBackgroundImage().getLogin();
                return login.getPhoto().getBestResourceURLForSize(DeviceUtils.getInstance().getScreenSize().screenWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returned when no login image is configured or resolving it fails.
        return "http://media.example/default/s1242x2208/sign-in-up.jpg";
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        getInstance().loginUser = loginUser;
    }

    public enum LocalDbFields {
        str_last_latitude, str_last_longitude, str_last_time_detect_location;
    }

    /**
     * Requires primary and secondary metadata; background metadata is optional.
     */
    public boolean isAvailable() {
        return getInstance().getMetaData() != null && getInstance().getSecondaryMetaData() != null;
    }

    /**
     * Uses the same test that setCurrentCountry applies before changing the server code: a known
     * country with a non-empty API link that differs from the stored one.
     */
    public boolean isChangeServer(String countryCode) {
        Country country = getCountryByCountryCode(countryCode);
        return country != null
                && !TextUtils.isEmpty(country.getLinkApi())
                && !country.getLinkApi().equals(FoodySettings.getInstance().getApiLink());
    }

    /**
     * Re-finds the cached country, city and domain by code or id in the currently loaded metadata,
     * keeping the old object when a lookup fails. Country and city are set before the domain
     * because getDomainById searches the current country and city.
     */
    public void reloadMetadata() {
        Country country = getCountryByCountryCode(getCurrentCountryCode());

        if (country != null) {
            currentCountry = country;
        }
        // The city is searched across all countries, so it need not belong to the re-resolved
        // country.
        City city = getCityById(getCurrentCityId());

        if (city != null) {
            currentCity = city;
        }

        Domain domain = getDomainById(getCurrentDomainId());

        if (domain != null) {
            currentDomain = domain;
        }
    }

    /**
     * Uses the cached country's code when present, otherwise the persisted default code.
     */
    public String getCurrentCountryCode() {
        return currentCountry != null
                ? currentCountry.getCountryCode()
                : FoodySettings.getInstance().getDefaultCountryCode();
    }

    public String getCurrentCityId() {
        return currentCity != null
                ? currentCity.getId()
                : FoodySettings.getInstance().getDefaultCity();
    }

    /**
     * getCurrentCity may resolve a city lazily. If it is still null, the stored default city id is
     * returned in place of a name.
     */
    public String getCurrentCityName() {
        return getCurrentCity() != null
                ? getCurrentCity().getName()
                : FoodySettings.getInstance().getDefaultCity();
    }

    /**
     * Null when nothing is cached; unlike getCurrentDomain, it never triggers resolution.
     */
    public String getCurrentDomainId() {
        return currentDomain != null
                ? currentDomain.getId()
                : null;
    }
}
