/*
 * Handles an install-referrer broadcast that carries a non-null "referrer" extra. It UTF-8-decodes
 * the value, logs it and passes it to UrlHelper.splitQuery. It then hands the same intent to the
 * Google Analytics CampaignTrackingReceiver so campaign attribution is recorded. Intents without
 * that extra, or without extras, are ignored.
 */
package com.pellavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pellavio.utils.FLog;
import com.pellavio.utils.UrlHelper;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class GaInstallationBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = GaInstallationBroadcastReceiver.class.getName();
    private final static String PREF_REFERRER = "foody_pref_referrer";
    private final static String REFERRER_EXTRA = "referrer";

    public GaInstallationBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getString(REFERRER_EXTRA) != null) {
            String action = intent.getAction();
            String data = intent.getDataString();

            String originalRefUrl = extras.getString(REFERRER_EXTRA);
            String decodeRefUrl = UrlHelper.decodeStringWithUtf8(originalRefUrl);

            FLog.d(TAG, "referrer: " + decodeRefUrl);
            UrlHelper.splitQuery(decodeRefUrl);

            // The analytics receiver gets the original intent, so it sees the raw, undecoded
            // referrer extra.
            new CampaignTrackingReceiver().onReceive(context, intent);
        }

    }
}
