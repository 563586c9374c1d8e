package com.pellavio.host;

import android.os.Handler;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.GmsClientEventManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in for Play services' connection of a GoogleApiClient (the client that
 * GoogleApiClient.Builder builds: play-services-base 16.0.1's zaaw). The device's Play services
 * are plain stand-ins (ShadowGooglePlayServicesUtilLight answers that they are available), with no
 * service to bind, so a client connects here as on a phone with Play services: its connection
 * callbacks hear onConnected on the client's looper. The fused location behind a
 * LocationServices.API client is ShadowFusedLocationApi; Google sign-in itself needs Google's
 * servers. Named in robolectric.properties.
 */
@Implements(className = ShadowGoogleApiClient.CLIENT, isInAndroidSdk = false)
public class ShadowGoogleApiClient {

    static final String CLIENT = "com.google.android.gms.common.api.internal.zaaw";

    @RealObject
    private GoogleApiClient client;
    private boolean connected;

    @Implementation
    protected void connect() {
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
        connected = false;
        callbacks().disableCallbacks();
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    /**
     * Play services' clearing of the client's default account (the sign-in screen's Google button): the device
     * has no Google account, so there is none to clear; the client reconnects and the call succeeds.
     */
    @Implementation
    protected PendingResult<Status> clearDefaultAccountAndReconnect() {
        disconnect();
        connect();
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    /** The client's own manager of the callbacks that the builder added (its field zagr). */
    private GmsClientEventManager callbacks() {
        return ReflectionHelpers.getField(client, "zagr");
    }
}
