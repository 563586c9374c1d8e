package com.pellavio.services.gcm.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Registration of the device for push messages: register asks the Google Play services push
 * client for a registration id (the answer comes to the app's GCMBaseIntentService), and the app
 * records here whether its own server knows the id.
 */
public final class GCMRegistrar {

    private static final String PREFERENCES = "com.pellavio.gcm";
    private static final String PROPERTY_ON_SERVER = "onServer";
    private static final String GSF_PACKAGE = "com.google.android.gms";
    static final String INTENT_TO_GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTER";
    static final String EXTRA_SENDER = "sender";
    static final String EXTRA_APPLICATION_PENDING_INTENT = "app";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            return;
        }
        Intent intent = new Intent(INTENT_TO_GCM_REGISTRATION);
        intent.setPackage(GSF_PACKAGE);
        intent.putExtra(EXTRA_APPLICATION_PENDING_INTENT,
                PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra(EXTRA_SENDER, TextUtils.join(",", senderIds));
        try {
            context.startService(intent);
        } catch (Exception e) {
            // No push client on this device: the app runs without push messages.
        }
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
