package com.pellavio.configs;

import android.text.TextUtils;

import com.pellavio.utils.FoodySettings;

/**
 * Addresses of the app's servers. Every address is built on one server base URL, a setting read
 * from the system property "pellavio.server.url" (default: this machine, http://127.0.0.1:8080)
 * and changeable with setServerBaseUrl. The API, payment and media links that the server's
 * metadata gives for the current country (kept in FoodySettings) win where they are set.
 */
public class ApiConfigs {

    public static final String SERVER_URL_PROPERTY = "pellavio.server.url";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

    private static String serverBaseUrl;

    /**
     * The base of every server address, without a trailing slash.
     */
    public static synchronized String getServerBaseUrl() {
        if (TextUtils.isEmpty(serverBaseUrl)) {
            serverBaseUrl = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        }
        return serverBaseUrl.endsWith("/") ? serverBaseUrl.substring(0, serverBaseUrl.length() - 1) : serverBaseUrl;
    }

    public static synchronized void setServerBaseUrl(String url) {
        serverBaseUrl = url;
    }

    private static String settingOr(String setting, String path) {
        return !TextUtils.isEmpty(setting) ? setting : getServerBaseUrl() + path;
    }

    /**
     * The main API: the current country's link, else the server's "/api".
     */
    public static String getApiUrl() {
        return settingOr(FoodySettings.getInstance().getApiLink(), "/api");
    }

    public static String getApiPOSUrl() {
        return getServerBaseUrl() + "/pos/api";
    }

    /**
     * The media server that takes photo and video uploads.
     */
    public static String getApiUploadImageUrl() {
        return settingOr(FoodySettings.getInstance().getMediaApiLink(), "/media/api");
    }

    public static String getApiFeedbackUrl() {
        return getServerBaseUrl() + "/feedback/api";
    }

    /**
     * The web site.
     */
    public static String getWebUrl() {
        return getServerBaseUrl();
    }

    public static String getShareUrl() {
        return getWebUrl() + "/share";
    }

    /**
     * Format of the web site of a country: %s takes the country code.
     */
    public static String getFormatLinkShareLive() {
        return getWebUrl() + "/%s";
    }

    /**
     * The scheme of the app's own links (foody://...).
     */
    public static String getSchemaName() {
        return "foody";
    }

    public static String getAppStoreUrl() {
        return getWebUrl() + "/app";
    }

    public static String getLinkGame() {
        return getWebUrl() + "/game";
    }

    public static String getLinkUpdateAward() {
        return getWebUrl() + "/policy/award";
    }

    public static String getLinkTermOfService() {
        return getWebUrl() + "/policy/terms";
    }

    public static String getLinkPrivatePolicy() {
        return getWebUrl() + "/policy/privacy";
    }

    public static String getLinkDisputeResolutionPolicy() {
        return getWebUrl() + "/policy/dispute";
    }

    public static String getLinkWhatIsFDC() {
        return getWebUrl() + "/help/fdc";
    }

    public static String getLinkCompanyInfo() {
        return getWebUrl() + "/about";
    }

    public static String getLinkBuyPOS() {
        return getWebUrl() + "/pos";
    }
}
