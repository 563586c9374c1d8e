// Stand-in for Google Analytics (play-services-analytics-impl is not served): analytics is a Google service; hits go to the device log.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker set up by an XML resource; the resource's name stands for its settings. */
    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }

    public void reportActivityStart(Activity activity) {
        Log.d("GoogleAnalytics", "activity start " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d("GoogleAnalytics", "activity stop " + activity.getClass().getName());
    }
}
