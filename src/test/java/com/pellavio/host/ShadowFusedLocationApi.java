package com.pellavio.host;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Host stand-in for Play services' fused location (LocationServices.FusedLocationApi:
 * play-services-location 16.0.0's zzq), over the device's GPS: the platform LocationManager that
 * the host feeds with the device's position (AppStart, or a test's simulated fix). The last
 * location is the GPS's last known one, and a listener hears each GPS fix until it is removed.
 * Only what the app's GpsTracker calls; the client is connected by ShadowGoogleApiClient.
 * Named in robolectric.properties.
 */
@Implements(className = "com.google.android.gms.internal.location.zzq", isInAndroidSdk = false)
public class ShadowFusedLocationApi {

    /** Each fused listener's platform listener on the GPS. */
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    @Implementation
    protected Location getLastLocation(GoogleApiClient client) {
        return gps().getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Implementation
    protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener onGps = listener::onLocationChanged;
        listeners.put(listener, onGps);
        gps().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0, onGps, client.getLooper());
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Implementation
    protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener onGps = listeners.remove(listener);
        if (onGps != null) {
            gps().removeUpdates(onGps);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    private static LocationManager gps() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
