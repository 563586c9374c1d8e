package com.pellavio.services.gcm;

import android.content.Context;

import com.pellavio.services.gcm.google.GCMRegistrar;

/**
 * Keeps track of whether the app's server knows the device's push registration id: the id itself
 * is sent by the device register task when it arrives.
 */
public final class NotificationServerUtilities {

    private NotificationServerUtilities() {
    }

    public static void register(Context context, String registrationId) {
        GCMRegistrar.setRegisteredOnServer(context, registrationId != null && !registrationId.isEmpty());
    }

    public static void unregister(Context context, String registrationId) {
        GCMRegistrar.setRegisteredOnServer(context, false);
    }
}
