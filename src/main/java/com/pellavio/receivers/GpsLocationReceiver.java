package com.pellavio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.GpsSateChanged;

/**
 * Registered for the location providers changing; publishes a GpsSateChanged event carrying
 * whether the GPS provider is now on.
 */
public class GpsLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            DefaultEventManager.getInstance().publishEvent(new GpsSateChanged(gpsEnabled));
        }
    }
}
