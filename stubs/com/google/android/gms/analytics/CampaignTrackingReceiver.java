// Stand-in for Google Analytics' CampaignTrackingReceiver (play-services-analytics-impl is not served): the install referrer goes to the device log.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            Log.d("GoogleAnalytics", "campaign referrer " + referrer);
        }
    }
}
