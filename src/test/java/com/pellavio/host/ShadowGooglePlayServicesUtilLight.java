package com.pellavio.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the device's Google Play services package: the availability check that
 * GooglePlayServicesUtil and GoogleApiAvailability both end in (play-services-basement 16's
 * GooglePlayServicesUtilLight) answers that they are installed and up to date, as on a phone with
 * Play services. The maps are the stubs' map view; the fused location is ShadowFusedLocationApi.
 * Named in robolectric.properties.
 */
@Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
public class ShadowGooglePlayServicesUtilLight {

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
