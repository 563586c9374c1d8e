package com.pellavio.host;

import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.GmsClientEventManager;
import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in for Play services' connection of a GoogleApiClient (the client that
 * GoogleApiClient.Builder builds: play-services-base 16.0.1's zaaw). This device has no Google Play
 * services, so a real client never connects. A client of LocationServices.API connects here as on
 * a phone with Play services: its connection callbacks hear onConnected on the client's looper,
 * and the fused location behind it is ShadowFusedLocationApi. Any other client goes the real way.
 * Named in robolectric.properties.
 */
@Implements(className = ShadowGoogleApiClient.CLIENT, isInAndroidSdk = false)
public class ShadowGoogleApiClient {

    static final String CLIENT = "com.google.android.gms.common.api.internal.zaaw";

    @RealObject
    private GoogleApiClient client;
    private boolean connected;

    @Implementation
    protected void connect() {
        if (!client.hasApi(LocationServices.API)) {
            Shadow.directlyOn(client, CLIENT, "connect");
            return;
        }
        connected = true;
        GmsClientEventManager callbacks = callbacks();
        callbacks.enableCallbacks();
        new Handler(client.getLooper()).post(() -> {
            if (connected) {
                callbacks.onConnectionSuccess(null);
            }
        });
    }

    @Implementation
    protected void disconnect() {
        if (!client.hasApi(LocationServices.API)) {
            Shadow.directlyOn(client, CLIENT, "disconnect");
            return;
        }
        connected = false;
        callbacks().disableCallbacks();
    }

    @Implementation
    protected boolean isConnected() {
        if (!client.hasApi(LocationServices.API)) {
            return Shadow.directlyOn(client, CLIENT, "isConnected");
        }
        return connected;
    }

    /** The client's own manager of the callbacks that the builder added (its field zagr). */
    private GmsClientEventManager callbacks() {
        return ReflectionHelpers.getField(client, "zagr");
    }
}
