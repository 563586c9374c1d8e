/*
 * Holds one country's configuration as a serializable model: identifiers, language and country
 * codes, API and media links, cities, domains, services, delivery data and extended service
 * metadata per service type, games, review options, home background and currency. Many getters
 * swap a null field for a fallback, such as "86", "VietNam", an empty string, a fresh empty list
 * or a built default. Others, such as the payment and media links, games, delivery metadata, home
 * background and currency, return the raw field and may be null. Review options and services are
 * created on first read and then kept, while the list fallbacks are new on each call and never
 * stored.
 */
package com.pellavio.common.model;

import android.text.TextUtils;

import com.pellavio.common.model.services.Services;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class Country implements Serializable {

    private static final long serialVersionUID = -4154246343171197917L;
    private String id;
    private String name;
    private String countryCode;
    private String languageCode;
    private String defaultHomeMode;
    private String mDefault;
    private String mFullSupport;
    private String timeZone;
    private List<City> listCity;
    private List<Domain> listDomain;
    private Services services;
    private String mLinkApi;
    private String mLinkPayment;
    private String mLinkMedia;
    private MetaDelivery metaDelivery;
    private HashMap<String, ExtendMetaService> metaServices;
    private String push;
    private String confirmation;
    private List<String> discountSections;
    private List<Game> listGames;
    private ReviewOption reviewOption;
    private HomeBackground homeBackground;
    private Currency currency;

    /**
     * Services and the games list start non-null, but setters can replace them with null;
     * getServices recovers from that, getListGames does not.
     */
    public Country() {
        services = new Services();
        listGames = new ArrayList<>();
    }


    public String getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public void setReviewOption(ReviewOption option) {
        reviewOption = option;
    }

    /**
     * Builds the default options on the first call when none is set and stores them, so later
     * calls return that same instance until setReviewOption replaces it.
     */
    public ReviewOption getReviewOption() {
        if (reviewOption == null) {
            initReviewOption();
        }
        return reviewOption;
    }

    /**
     * Fills a new ReviewOption from three fixed label arrays, adding each label as a PairIDName in
     * array order: five person-count entries, eight cost entries and three come-back entries.
     */
    private void initReviewOption() {
        String[] valueDaDen = {"2+", "4+", "6+", "8+", "10+"};
        String[] textPrice = {"50,000đ +", "100,000đ +", "200,000đ +", "300,000đ +", "500,000đ +",
                "1,000,000đ +", "1,500,000đ +", "2,000,000đ +"};
        String[] textComeback = {"Sure", "Never", "Maybe"};

        reviewOption = new ReviewOption();
        for (String item : valueDaDen) {
            reviewOption.addPersonCount(new PairIDName(item));
        }

        for (String item : textPrice) {
            reviewOption.addCost(new PairIDName(item));
        }

        for (String item : textComeback) {
            reviewOption.addComeBack(new PairIDName(item));
        }
    }

    /**
     * Matches names case-insensitively and returns the first match in list order; inputName must
     * be non-null because equalsIgnoreCase is called on it. When the list exists but nothing
     * matches, including an empty list, a new empty City is returned; when no list was ever set,
     * null is returned.
     */
    public City getCityByName(String inputName) {
        if (listCity != null) {
            for (City city : listCity) {
                if (inputName.equalsIgnoreCase(city.getName())) {
                    return city;
                }
            }
            return new City();
        }
        return null;
    }

    /**
     * Only a null id gets the "86" fallback; any other value is returned as stored.
     */
    public String getId() {
        return id == null ? "86" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "VietNam" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode == null ? "" : languageCode;
    }

    public void setLanguageCode(String langCode) {
        this.languageCode = langCode;
    }

    public String getDefault() {
        return mDefault == null ? "" : mDefault;
    }

    public void setDefault(String mDefault) {
        this.mDefault = mDefault;
    }

    public String getFullSupport() {
        return mFullSupport == null ? "" : mFullSupport;
    }

    public void setFullSupport(String mFullSupport) {
        this.mFullSupport = mFullSupport;
    }

    /**
     * A missing list yields a new empty list on each call that is not stored, so adding to it does
     * not change this country; the domain and discount-section getters behave the same way.
     */
    public List<City> getListCity() {
        return listCity == null ? new ArrayList<City>() : listCity;
    }

    public void setListCity(List<City> listCity) {
        this.listCity = listCity;
    }

    public List<Domain> getListDomain() {
        return listDomain == null ? new ArrayList<Domain>() : listDomain;
    }

    public void setListDomain(List<Domain> listDomain) {
        this.listDomain = listDomain;
    }

    public String getLinkApi() {
        return mLinkApi == null ? "" : mLinkApi;
    }

    public void setLinkApi(String mLinkApi) {
        this.mLinkApi = mLinkApi;
    }

    /**
     * Unlike getLinkApi, this and getLinkMedia return null when unset.
     */
    public String getLinkPayment() {
        return mLinkPayment;
    }

    public void setLinkPayment(String linkPayment) {
        this.mLinkPayment = linkPayment;
    }

    public String getLinkMedia() {
        return mLinkMedia;
    }

    public void setLinkMedia(String linkMedia) {
        this.mLinkMedia = linkMedia;
    }

    public List<String> getDiscountSections() {
        return discountSections == null ? new ArrayList<String>() : discountSections;
    }

    public void setDiscountSections(List<String> discountSections) {
        this.discountSections = discountSections;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    /**
     * Creates and stores an empty Services on first read when none is set, so callers can chain on
     * the result without a null check.
     */
    public Services getServices() {
        if (services == null) {
            services = new Services();
        }
        return services;
    }

    public String getTimeZoneStr() {
        return timeZone;
    }

    public void setTimeZone(String tz) {
        timeZone = tz;
    }


    public List<Game> getListGames() {
        return listGames;
    }

    public void setListGames(List<Game> listGames) {
        this.listGames = listGames;
    }

    public String getDefaultHomeMode() {
        return defaultHomeMode;
    }

    public void setDefaultHomeMode(String mode) {
        defaultHomeMode = mode;
    }

    /**
     * Uses the stored zone id when it is non-empty, else GMT+07:00. TimeZone.getTimeZone returns
     * GMT for an id it cannot parse, so a malformed string becomes GMT rather than the fallback.
     */
    public TimeZone getTimeZone() {
        if (!TextUtils.isEmpty(getTimeZoneStr())) {
            return TimeZone.getTimeZone(getTimeZoneStr());
        }
        return TimeZone.getTimeZone("GMT+07:00");
    }

    public MetaDelivery getMetaDelivery() {
        return metaDelivery;
    }

    public void setMetaDelivery(MetaDelivery metaDelivery) {
        this.metaDelivery = metaDelivery;
    }

    public HashMap<String, ExtendMetaService> getMetaServices() {
        return metaServices;
    }

    public void setMetaServices(HashMap<String, ExtendMetaService> metaServices) {
        this.metaServices = metaServices;
    }

    /**
     * Null services are ignored, the map is created on the first add, and an entry already stored
     * under the same type key is replaced.
     */
    public void addExtendMetaService(String extendServiceType, ExtendMetaService extendMetaService) {
        if (extendMetaService != null) {
            if (metaServices == null) {
                metaServices = new HashMap<>();
            }
            metaServices.put(extendServiceType, extendMetaService);
        }
    }

    /**
     * Returns null both when no map exists and when the key is absent.
     */
    public ExtendMetaService getMetaService(String serviceType) {
        return (metaServices != null && metaServices.containsKey(serviceType)) ? metaServices.get(serviceType) : null;
    }

    /**
     * Builds a fresh id-to-city map on each call; when two cities share an id, the later one in
     * the list wins. Returns an empty map when no list is set.
     */
    public Map<String, City> getMapCity() {
        Map<String, City> cityHashMap = new HashMap<>();
        if (listCity != null) {
            for (City city : listCity) {
                cityHashMap.put(city.getId(), city);
            }
        }
        return cityHashMap;
    }

    /**
     * Same keying as getMapCity, applied to domains through Domain.getId, which falls back to "1"
     * for a null id, so several domains without an id collapse into one entry.
     */
    public Map<String, Domain> getMapDomain() {
        Map<String, Domain> domainMap = new HashMap<>();
        if (listDomain != null) {
            for (Domain city : listDomain) {
                domainMap.put(city.getId(), city);
            }
        }
        return domainMap;
    }

    public HomeBackground getHomeBackground() {
        return homeBackground;
    }

    public void setHomeBackground(HomeBackground homeBackground) {
        this.homeBackground = homeBackground;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    private String report;

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }
}
