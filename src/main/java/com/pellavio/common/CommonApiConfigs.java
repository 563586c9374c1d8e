package com.pellavio.common;

import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.model.Country;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.utils.FoodySettings;

/**
 * The server addresses that the shared code calls. An address that the server handed out and the
 * settings keep comes first, then the one of the current country of the metadata, then the
 * app's server setting (ApiConfigs.getServerBaseUrl).
 */
public class CommonApiConfigs {
    private static final String APP_STORE_URL = "market://details?id=%s";

    private static Country currentCountry() {
        return CommonGlobalData.getInstance().getCurrentCountry();
    }

    private static String firstNotEmpty(String... links) {
        for (String link : links) {
            if (!TextUtils.isEmpty(link)) {
                return link;
            }
        }
        return null;
    }

    public static String getApiUrl() {
        Country country = currentCountry();
        return firstNotEmpty(FoodySettings.getInstance().getApiLink(),
                country != null ? country.getLinkApi() : null,
                ApiConfigs.getServerBaseUrl() + "/api");
    }

    /**
     * The payment API, to which the callers add the path of each payment request.
     */
    public static String getFormatLinkPaymentApi() {
        Country country = currentCountry();
        return firstNotEmpty(FoodySettings.getInstance().getPaymentApiLink(),
                country != null ? country.getLinkPayment() : null,
                ApiConfigs.getServerBaseUrl() + "/payment/api");
    }

    /**
     * The media API for uploads; empty when neither the server nor the country gave one, so that
     * the callers fall back to their own address.
     */
    public static String getApiUploadImageUrl() {
        Country country = currentCountry();
        String link = firstNotEmpty(FoodySettings.getInstance().getMediaApiLink(),
                country != null ? country.getLinkMedia() : null);
        return link == null ? "" : link;
    }

    public static String getApiPushUrl() {
        return firstNotEmpty(FoodySettings.getInstance().getPushApiLink(),
                ApiConfigs.getServerBaseUrl() + "/push/api");
    }

    public static String getWebUrl() {
        return ApiConfigs.getServerBaseUrl();
    }

    public static String getAppStoreUrl() {
        return String.format(APP_STORE_URL, ApplicationConfigs.getInstance().getAppPackageName());
    }

    public static String getLinkPrivatePolicy() {
        return getWebUrl() + "/policy";
    }

    public static String getLinkWhatIsUserCode() {
        return getWebUrl() + "/help/user-code";
    }

    public static String getCreditCardPayment() {
        return getWebUrl() + "/help/credit-card-payment";
    }

    public static String getTutorialAddCreditCardPayment() {
        return getWebUrl() + "/help/add-credit-card";
    }
}
