/*
 * A static facade over the AppsFlyer SDK. init must run first: it stores one instance holding the
 * Application and starts SDK tracking. The named event helpers build maps keyed with af_ names and
 * mostly funnel through trackEvent, which logs an error and drops the event while no instance
 * exists. API error events are additionally forwarded to Google Analytics through
 * ApplicationConfigs unless the build is a demo.
 */
package com.pellavio.tracking;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.utils.FLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker {
    private static final String TAG = "AppsFlyerTracker";

    //APIError
    public static final String API_ERROR = "af_api_error";
    /**
     * These are keys for the map callers pass to trackAPIErrorEvent, which sends that map
     * unchanged, so callers are the ones who fill them.
     */
    public static final String PARAM_API_ERROR_HEADER = "af_api_header";
    public static final String PARAM_API_ERROR_CODE = "af_api_error_httpcode";
    public static final String PARAM_API_ERROR_MSG = "af_api_error_msg";
    public static final String PARAM_API_ERROR_METHOD = "af_api_method";
    public static final String PARAM_API_ERROR_URL = "af_api_url";
    public static final String PARAM_API_ERROR_BODY= "af_api_body";
    public static final String PARAM_API_USER_REQUEST = "af_api_userid"; //userid gửi request
    public static final String PARAM_API_ERROR_NUMBER = "af_api_number"; //API_xxx gây ra lỗi
    /**
     * This stays null until init runs. Every event-sending method checks it, while setCustomUserId
     * calls the SDK without it.
     */
    private static AppsFlyerTracker instance;

    public static void init(Application application) {
        // Calling init again replaces the stored instance and calls startTracking again with the
        // new Application.
        instance = new AppsFlyerTracker(application);
    }

    private Application application;

    /**
     * Constructing one directly starts SDK tracking but leaves the static instance unset, so the
     * static methods keep ignoring events.
     */
    public AppsFlyerTracker(Application application) {
        this.application = application;
        AppsFlyerLib.getInstance().startTracking(application, getAppsFlyerSdkKey());
    }

    public static void trackRegistrationUser(String customerId, String registerType) {
        String eventName = "af_complete_registration";
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("af_customer_user_id", customerId);
        args.put("af_registration_method", registerType);
        AppsFlyerTracker.trackEvent(eventName, args);
    }

    public static void trackActiveEvent() {
        String eventName = "af_active";
        AppsFlyerTracker.trackEventType(eventName);
    }

    public static void trackRateEvent() {
        String eventName = "af_rate";
        AppsFlyerTracker.trackEventType(eventName);
    }

    public static void trackCheckInEvent() {
        String eventName = "af_checkin";
        AppsFlyerTracker.trackEventType(eventName);
    }

    public static void trackAddPhotoEvent() {
        String eventName = "af_addphoto";
        AppsFlyerTracker.trackEventType(eventName);
    }

    public static void setCustomUserId(String customId) {
        AppsFlyerLib.getInstance().setCustomerUserId(customId);
    }

    public static void updateServerUninstallToken(String refreshedToken) {
    }

    /**
     * This builds and sends its own map instead of calling trackEvent, but applies the same init
     * check first.
     */
    public static void trackShareEvent(String shareChannel) {
        if (instance == null) {
            Log.e(TAG, "AppsFlyerTracker has not been initialized. Tracking ignored");
            return;
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_share_method", shareChannel);
        String eventName = "af_share";
        AppsFlyerLib.getInstance().trackEvent(instance.application, eventName, eventValue);
    }

    /**
     * For example, trackPurchareOrder(12.5f, "r42", "restaurant", "USD") sends af_purchase with
     * af_revenue set to a boxed Float of 12.5 and the three strings under their af_ keys.
     */
    public static void trackPurchareOrder(float orderValue, String contentId, String contentType, String currencyCode) {
        String eventName = "af_purchase";
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", orderValue);
        eventValue.put("af_content_id", contentId);
        eventValue.put("af_content_type", contentType);
        eventValue.put("af_currency", currencyCode);
        AppsFlyerTracker.trackEvent(eventName, eventValue);
    }

    /**
     * This passes a null value map, so the event is sent with no parameters of its own.
     */
    public static void trackEventType(String eventType) {
        AppsFlyerTracker.trackEvent(eventType, null);
    }

    public static void trackEvent(String eventName, Map<String, Object> eventValue) {
        if (instance == null) {
            Log.e(TAG, "AppsFlyerTracker has not been initialized. Tracking ignored");
            return;
        } else {
            AppsFlyerLib.getInstance().trackEvent(instance.application, eventName, eventValue);
        }

    }

    /**
     * When eventValue is null, nothing is sent anywhere. api_number reaches only the Google
     * Analytics call, together with the map serialized to JSON by Gson.
     */
    public static void trackAPIErrorEvent(String api_number,Map<String,Object> eventValue){
        if (instance == null) {
            Log.e(TAG, "AppsFlyerTracker has not been initialized. Tracking ignored");
            return;
        } else {
            if (eventValue != null) {
                AppsFlyerLib.getInstance().trackEvent(instance.application, API_ERROR, eventValue);
                // Demo builds skip the Google Analytics forwarding. Any exception from that call
                // is logged through FLog, so it never reaches the caller after the AppsFlyer event
                // has already gone out.
                if (!ApplicationConfigs.getInstance().isBuildDemo()) {
                    try {
                        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(API_ERROR, api_number, new Gson().toJson(eventValue), false);
                    } catch (Exception ex) {
                        FLog.e(Log.getStackTraceString(ex));
                    }
                }
            }
        }
    }

    private String getAppsFlyerSdkKey() {
        return "YOUR_APPSFLYER_DEV_KEY";
    }


}
