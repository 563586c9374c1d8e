/*
 * Keeps app-wide settings in a private SharedPreferences file through a lazily created singleton,
 * using the Fields constant names as keys. Getters fill in defaults and most lowercase their
 * result; the server helpers compare the stored server code with the country parts of the Locale
 * constants to pick a region, and the language helpers combine that with the stored language.
 * Setters write through setValue on the singleton; setServerCode also sets the default country and
 * empties the four stored API links.
 */
package com.pellavio.utils;

import android.content.Context;

import com.pellavio.app.ApplicationConfigs;

import java.util.Locale;

public class FoodySettings extends PreferenceUtils {

    /**
     * Please update new language code in here
     */
    public static final Locale INDO = new Locale("in", "id");
    public static final Locale THAILAND = new Locale("th", "th");
    public static final Locale VIETNAM = new Locale("vi", "vn");
    public static final Locale ENGLISH = new Locale("en", "en");
    public static final Locale TAIWAN = new Locale("tw", "tw");

    /**
     * Locale keeps the country in upper case, so this is "VN"; getDefaultCountryCode lowercases it
     * to "vn".
     */
    public static final String DEFAULT_COUNTRY = VIETNAM.getCountry();
    public static final String DEFAULT_LANGUAGE = ENGLISH.getLanguage();

    /**
     * Plain language codes that the language helpers compare against getLanguageCode.
     */
    public static final String INDO_LANGUAGE = "in";
    public static final String THAI_LANGUAGE = "th";
    public static final String TAIWAN_LANGUAGE = "tw";

    /**
     * Created on the first getInstance call and shared by every later caller.
     */
    private static FoodySettings sInstance;
    private static final String PREF_NAME = "FoodySettings";

    /**
     * Each constant's name() is the preference key, so renaming a constant makes values stored
     * under the old name unreachable.
     */
    public enum Fields {
        app_version,
        server_code,
        default_country_code,
        default_city_id,
        default_language_id,
        app_installed,
        is_first_setup,
        version_code,
        udid,
        str_device_id,
        str_device_token,
        api_link,
        media_api_link,
        payment_api_link,
        push_link,
    }

    private FoodySettings(Context context) {
        sharedPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; it needs the application
     * from ApplicationConfigs to be available by then.
     */
    public static synchronized FoodySettings getInstance() {
        if (sInstance == null) {
            sInstance = new FoodySettings(ApplicationConfigs.getInstance().getApplication());
        }
        return sInstance;
    }

    public String getServerCode() {
        // With no stored server code this falls back to the stored default country, then to "vn";
        // the result is lowercased.
        return sharedPrefs.getString(Fields.server_code.name(), getDefaultCountryCode()).toLowerCase();
    }

    public void setServerCode(String serverCode) {
        getInstance().setValue(Fields.server_code.name(), serverCode);
        // A new server code also becomes the default country, and the API, payment, media and push
        // links are set to "".
        setDefaultCountryCode(serverCode);
        setApiLink("");
        setPaymentApiLink("");
        setMediaApiLink("");
        setPushApiLink("");
    }

    public String getApiLink() {
        // Links default to "" and are returned lowercased.
        return sharedPrefs.getString(Fields.api_link.name(), "").toLowerCase();
    }

    public void setApiLink(String apiLink) {
        getInstance().setValue(Fields.api_link.name(), apiLink);
    }

    public String getPaymentApiLink() {
        return sharedPrefs.getString(Fields.payment_api_link.name(), "").toLowerCase();
    }

    public void setPaymentApiLink(String apiLink) {
        getInstance().setValue(Fields.payment_api_link.name(), apiLink);
    }

    public String getMediaApiLink() {
        return sharedPrefs.getString(Fields.media_api_link.name(), "").toLowerCase();
    }

    public void setMediaApiLink(String apiLink) {
        getInstance().setValue(Fields.media_api_link.name(), apiLink);
    }

    public String getPushApiLink() {
        return sharedPrefs.getString(Fields.push_link.name(), "").toLowerCase();
    }

    public void setPushApiLink(String apiLink) {
        getInstance().setValue(Fields.push_link.name(), apiLink);
    }


    public String getDefaultCountryCode() {
        return sharedPrefs.getString(Fields.default_country_code.name(), DEFAULT_COUNTRY).toLowerCase();
    }

    public void setDefaultCountryCode(String countryCode) {
        getInstance().setValue(Fields.default_country_code.name(), countryCode);
    }

    public void setLanguageCode(String languageCode) {
        // The language is stored lowercased.
        getInstance().setValue(Fields.default_language_id.name(), languageCode.toLowerCase());
    }

    public String getLanguageCode() {
        // With no stored language, one is derived from the device locale through
        // getDefaultLanguage; that default is not saved.
        return sharedPrefs.getString(Fields.default_language_id.name(), getDefaultLanguage()).toLowerCase();
    }

    public String getLanguageCode(String defaultLanguage) {
        return sharedPrefs.getString(Fields.default_language_id.name(), defaultLanguage).toLowerCase();
    }

    public boolean isAppInstalled() {
        return sharedPrefs.getBoolean(Fields.app_installed.name(), false);
    }

    public void setAppInstalled(boolean appInstalled) {
        getInstance().setValue(Fields.app_installed.name(), appInstalled);
    }

    public boolean isFirstSetup() {
        // Reads as true until setFirstSetup(false) has been stored.
        return sharedPrefs.getBoolean(Fields.is_first_setup.name(), true);
    }

    public void setFirstSetup(boolean isFirstSetup) {
        getInstance().setValue(Fields.is_first_setup.name(), isFirstSetup);
    }

    public String getAppVersion() {
        return sharedPrefs.getString(Fields.app_version.name(), "");
    }

    public void setAppVersion(String appVersion) {
        getInstance().setValue(Fields.app_version.name(), appVersion);
    }

    public int getVersionCode() {
        // Reads as 1 until a version code has been stored.
        return sharedPrefs.getInt(Fields.version_code.name(), 1);
    }

    public void setVersionCode(int versionCode) {
        getInstance().setValue(Fields.version_code.name(), versionCode);
    }

    public boolean isVietNamServer() {
        // Vietnam is the fallback: any server code other than "id", "th" or "tw", including
        // unknown or empty ones, counts as Vietnam.
        return !(INDO.getCountry().toLowerCase().equalsIgnoreCase(getServerCode()) || THAILAND.getCountry().toLowerCase().equalsIgnoreCase(getServerCode()) || TAIWAN.getCountry().toLowerCase().equalsIgnoreCase(getServerCode()));
    }

    public boolean isIndoServer() {
        return INDO.getCountry().toLowerCase().equalsIgnoreCase(getServerCode());
    }

    public boolean isThaiServer() {
        return THAILAND.getCountry().toLowerCase().equalsIgnoreCase(getServerCode());
    }

    public boolean isTaiwanServer() {
        return TAIWAN.getCountry().toLowerCase().equalsIgnoreCase(getServerCode());
    }

    public boolean isVietNamServer(String countryCode) {
        // Same test on the given code; a null code also counts as Vietnam, since
        // equalsIgnoreCase(null) is false.
        return !(INDO.getCountry().toLowerCase().equalsIgnoreCase(countryCode) || THAILAND.getCountry().toLowerCase().equalsIgnoreCase(countryCode) || TAIWAN.getCountry().toLowerCase().equalsIgnoreCase(countryCode));
    }

    public boolean isIndoServer(String countryCode) {
        return INDO.getCountry().toLowerCase().equalsIgnoreCase(countryCode);
    }

    public boolean isThaiServer(String countryCode) {
        return THAILAND.getCountry().toLowerCase().equalsIgnoreCase(countryCode);
    }

    public boolean isVietNamese() {
        // True only for language "vi" on a server that is not Indonesian, Thai or Taiwanese.
        return VIETNAM.getLanguage().toLowerCase().equalsIgnoreCase(getLanguageCode()) && isVietNamServer();
    }

    public boolean isThaiLanguage() {
        return THAI_LANGUAGE.toLowerCase().equalsIgnoreCase(getLanguageCode()) && isThaiServer();
    }

    public boolean isEnglish() {
        // This language check alone ignores the server code.
        return DEFAULT_LANGUAGE.toLowerCase().equalsIgnoreCase(getLanguageCode());
    }

    public boolean isBahasa() {
        return INDO_LANGUAGE.toLowerCase().equalsIgnoreCase(getLanguageCode()) && isIndoServer();
    }

    public boolean isChineseLanguage() {
        return TAIWAN_LANGUAGE.toLowerCase().equalsIgnoreCase(getLanguageCode()) && isTaiwanServer();
    }

    public String getDefaultCity() {
        // Defaults to "" and is lowercased like the link getters.
        return sharedPrefs.getString(Fields.default_city_id.name(), "").toLowerCase();
    }

    public void setDefaultCity(String defaultCity) {
        getInstance().setValue(Fields.default_city_id.name(), defaultCity);
    }

    /**
     * The device identifiers come back as stored, without lowercasing.
     */
    public String getUDID() {
        return sharedPrefs.getString(Fields.udid.name(), "");
    }

    public void setUDID(String udid) {
        getInstance().setValue(Fields.udid.name(), udid);
    }

    public String getDeviceId() {
        return sharedPrefs.getString(Fields.str_device_id.name(), "");
    }

    public void setDeviceId(String deviceId) {
        getInstance().setValue(Fields.str_device_id.name(), deviceId);
    }

    public String getDeviceToken() {
        return sharedPrefs.getString(Fields.str_device_token.name(), "");
    }

    public void setDeviceToken(String deviceToken) {
        getInstance().setValue(Fields.str_device_token.name(), deviceToken);
    }

    // ==================== PRIVATE

    private String getDefaultLanguage() {
        String defaultLanguage;
        Locale currentLocale = Locale.getDefault();

        // Maps the device locale's country to a language, e.g. a device set to Thailand gives
        // "th"; countries other than VN, ID, TH or TW give "en".
        if (currentLocale.getCountry().equalsIgnoreCase(VIETNAM.getCountry())) {
            defaultLanguage = VIETNAM.getLanguage();
        } else if (currentLocale.getCountry().equalsIgnoreCase(INDO.getCountry())) {
            defaultLanguage = INDO_LANGUAGE;
        } else if (currentLocale.getCountry().equalsIgnoreCase(THAILAND.getCountry())) {
            defaultLanguage = THAI_LANGUAGE;
        } else if (currentLocale.getCountry().equalsIgnoreCase(TAIWAN.getCountry())) {
            defaultLanguage = TAIWAN_LANGUAGE;
        } else {
            defaultLanguage = DEFAULT_LANGUAGE;
        }

        return defaultLanguage;
    }

}
