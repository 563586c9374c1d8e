/*
 * Base application class with default IBaseApp hooks, so subclasses override only what they need.
 * Most hooks are empty or return false or null. sendFoodyTrackingEvent is the one that does work:
 * it starts a tracking task aimed at the URL from getTrackingUrl. Because getTrackingUrl returns
 * null here, nothing is sent unless a subclass overrides it. Scheduled events are held back by
 * comparing the day stored for a category and action with the current day.
 */
package com.pellavio.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.pellavio.app.IBaseApp;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.tracking.SendFoodyTrackingTask;
import com.pellavio.common.tracking.TrackingStoredPreference;
import com.pellavio.utils.DateUtils;

public abstract class BaseCustomApp extends MultiDexApplication implements IBaseApp {

    static {
        // Runs once when the class loads, so the vector setting is in place before any activity
        // inflates resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void sendFacebookAnalytic(Activity act, String eventName, Bundle params) {

    }

    @Override
    public void sendViewGoogleAnalytic(String screenName) {

    }

    @Override
    public boolean redirectTo(Activity activity, OpenInAppModel msgNotification) {
        return false;
    }

    @Override
    public void sendEventGoogleAnalytics(String mCategory, String mAction, String mLabel, String mScreenname) {

    }

    @Override
    public void sendEventGoogleAnalytics(String mCategory, String mAction, String mLabel, boolean isSchedule) {

    }

    @Override
    public String getWebsiteUrl() {
        return "https://www.foody.vn";
    }

    @Override
    public void sendFoodyTrackingEvent(String category, String action, String label, boolean isSchedule) {
        // An empty or null URL makes the whole method do nothing.
        String trackingUrl = getTrackingUrl();
        if (!TextUtils.isEmpty(trackingUrl)) {
            boolean needCheck = true;
            if (isSchedule) {
                // scheduled events are sent at most once per day
                needCheck = TrackingStoredPreference.getInstance().getDayTracked(category, action) != DateUtils.getCurrentDay();
            }
            // Unscheduled events always reach here with needCheck true. A scheduled one is skipped
            // when its stored day equals today's.
            if (needCheck) {
                SendFoodyTrackingTask sendFoodyTrackingTask = new SendFoodyTrackingTask(getTrackingUrl(), category, action, label, isSchedule);
                sendFoodyTrackingTask.executeTaskMultiMode();
            }
        }
    }

    /**
     * Subclasses must override this to supply an endpoint. The null default turns tracking off.
     */
    protected String getTrackingUrl() {
        return null;
    }

    /**
     * Null default, so callers must handle a missing scheme.
     */
    @Override
    public String getSchemaApp() {
        return null;
    }

    @Override
    public String getDomainShare() {
        return null;
    }
}
