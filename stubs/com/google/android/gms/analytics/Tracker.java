// Stand-in for Google Analytics' Tracker (play-services-analytics-impl is not served): analytics is a Google service; hits go to the device log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds its own fields (tracking id or configuration, app id, screen name) to each hit and writes
 * the hit to the log; nothing leaves the device.
 */
public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingIdOrConfig) {
        fields.put("&tid", trackingIdOrConfig);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&adid", String.valueOf(enabled));
    }

    public void setAppId(String appId) {
        fields.put("&aid", appId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d("GoogleAnalytics", "hit " + hit);
    }
}
