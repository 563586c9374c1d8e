/*
 * Extends OkHttp's Request.Builder with an optional tracking id and layered header setup.
 * buildDefaultRequest adds client, language, charset, caching and XML content headers;
 * buildRequestUserToken adds those plus the logged-in user's token when there is one;
 * buildRequestSecurity adds all of that plus a GMT timestamp, a random key and an HMAC-SHA256
 * access token. Each method adds to this same builder, and addHeader appends rather than replaces,
 * so calling more than one of them repeats headers; callers use only the outermost one they need.
 */
package com.pellavio.deliverynow.common.manager.okhttpmanager;

import com.pellavio.app.ApiSecretKeyConfigs;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FoodySettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Request;

public class OkHttpRequest extends Request.Builder {
    /**
     * OkHttpManger uses this as the key for tracking and cancelling the call; null or empty means
     * the call is not tracked.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static OkHttpRequest newInstance() {
        return new OkHttpRequest();
    }

    public OkHttpRequest buildDefaultRequest() {
        addHeader("X-Foody-Client-Version", ApplicationConfigs.getInstance().getAppVersionName())
                .addHeader("X-Foody-Client-Type", "Android")
                .addHeader("Accept-Language", FoodySettings.getInstance().getLanguageCode())
                .addHeader("Accept-Charset", "UTF-8")
                .addHeader("Connection", "Keep-Alive")
                .addHeader("X-Foody-Client-Name", ApplicationConfigs.getInstance().getAppClientName())
                .addHeader("Cache-Control", "no-store, no-cache, must-revalidate")
                .addHeader("Content-Type", "text/xml")
                .addHeader("Accept", "application/xml, text/xml, */*")
                .addHeader("User-Agent", System.getProperty("http.agent"));

        return this;
    }

    public OkHttpRequest buildRequestUserToken() {
        OkHttpRequest requestBuilder = buildDefaultRequest();
        // With no logged-in user no token header is added.
        if (UserManager.getInstance().getLoginUser() != null) {
            requestBuilder.addHeader("X-Foody-User-Token",
                    UserManager.getInstance().getLoginUser().getAuthorizedToken());
        }

        return requestBuilder;
    }

    public OkHttpRequest buildRequestSecurity(String url) {
        OkHttpRequest requestBuilder = buildRequestUserToken();

        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formater.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The timestamp and random key are computed once into locals because the header values
        // must be the same strings that are signed below.
        String timestamp = formater.format(new Date());
        final String randomStr = DNUtilFuntions.getRandomString(10);

        requestBuilder.addHeader("X-Foody-Access-Timestamp", timestamp)
                .addHeader("X-Foody-Random-Key", randomStr);

        String targetURL = getTargetRequestURL(url);
        // Signed text is the URL, the random key and the timestamp joined with no separators; e.g.
        // URL U, key K and time T give the string UKT.
        final String message = targetURL + randomStr + timestamp;
        try {
            requestBuilder.addHeader("X-Foody-Access-Token",
                    DNUtilFuntions.encode_HMAC_SHA256(ApiSecretKeyConfigs.getHMAC_SHA256_SECRET_KEY(), message).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBuilder;
    }

    private String getTargetRequestURL(String url) {
        // Returns the URL unchanged, so the signature covers the full URL including its query
        // string.
        StringBuilder targetRequest = new StringBuilder();
        targetRequest.append(url);
        return targetRequest.toString();
    }

    /**
     * Returns an empty Request element for a non-null builder and an empty string for null.
     */
    private String requestToXMLBodyString(OkHttpRequest requestBuilder) {
        StringBuilder xmlRequest = new StringBuilder();
        if (requestBuilder != null) {
            xmlRequest.append("<Request>");
            xmlRequest.append("</Request>");
        }

        return xmlRequest.toString();
    }
}
