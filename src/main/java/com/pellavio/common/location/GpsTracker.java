/*
 * Obtains one location fix through the Google Play fused location provider and then shuts itself
 * down. detectLocation builds the request and connects the API client; onConnected caches the last
 * known location and subscribes to updates; the first update goes to onLocationChanged, which
 * stores the position in global data, unsubscribes, disconnects and forwards it to the
 * GpsListener. startDetectLocation adds a 20-second timer that reports null if no fix arrives, and
 * a connection failure reports the cached location instead. The startDetectLocation flag ties
 * these paths together so a detection is started once and finished once.
 */
package com.pellavio.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pellavio.base.network.InternetOptions;
import com.pellavio.common.CommonGlobalData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.atomic.AtomicBoolean;

public class GpsTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private static final String TAG = GpsTracker.class.getName();

    /**
     * Static, so it is shared by every tracker; it picks the branch in createLocationRequest and
     * is set back to true after every reported location.
     */
    public static boolean isUsingGPS = true;

    public final static long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Half of 5000, so 2500 ms.
     */
    public final static long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * 20,000 ms before the timer in startDetectLocation reports a null location.
     */
    public final static long TIMEOUT_DETECT_LOCATION = 20 * 1000;
    protected GoogleApiClient mGoogleApiClient;
    protected Location mCurrentLocation;
    protected LocationRequest mLocationRequest;
    private Context context;
    private GpsListener gpsListener;
    private CountDownTimer countDown;

    /**
     * True from the connect in detectLocation until a location, a timeout or a connection failure;
     * while it is true, further detectLocation calls do not reconnect.
     */
    private AtomicBoolean startDetectLocation = new AtomicBoolean(false);

    public GpsTracker(Context context) {
        Log.i(TAG, "Building GoogleApiClient");
        this.context = context;
        // The client is only built here; it connects in detectLocation.
        mGoogleApiClient = new GoogleApiClient.Builder(this.context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Picks the request priority from isUsingGPS and the device's location mode, but the final
     * setPriority call applies the local locationMode, which wins over the calls inside the
     * switch.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        int locationMode = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

        // Without GPS, sensors-only mode maps to high accuracy, and battery saving or any other
        // mode maps to balanced power.
        if (!isUsingGPS) {
            try {
                int settingMode = InternetOptions.getLocationMode(context);
                switch (settingMode) {
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY: {
                        locationMode = LocationRequest.PRIORITY_HIGH_ACCURACY;
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        break;
                    }
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING: {
                        locationMode = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                        break;
                    }
                    default: {
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With GPS, high accuracy and sensors-only map to high accuracy, and battery saving
            // maps to balanced.
            try {
                int settingMode = InternetOptions.getLocationMode(context);
                switch (settingMode) {
                    case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY: {
                        locationMode = LocationRequest.PRIORITY_HIGH_ACCURACY;
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        break;
                    }
                    case Settings.Secure.LOCATION_MODE_BATTERY_SAVING: {
                        locationMode = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                        break;
                    }
                    case Settings.Secure.LOCATION_MODE_SENSORS_ONLY: {
                        locationMode = LocationRequest.PRIORITY_HIGH_ACCURACY;
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        break;
                    }
                    default: {
                        // This branch leaves locationMode at balanced, so for a mode such as off
                        // the request ends at balanced priority after the call below.
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An exception from getLocationMode skips the switch, so the request falls back to
        // balanced priority here.
        mLocationRequest.setPriority(locationMode);
        Log.d("locationmode..", String.valueOf(locationMode));
    }

    public void startLocationUpdates() {
        //noinspection MissingPermission
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    public void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    public void detectLocation(GpsListener gpsListener) {
        createLocationRequest();
        // The request is rebuilt on every call, but the listener is stored and the client
        // connected only when no detection is already running.
        if (!startDetectLocation.get() && null != mGoogleApiClient) {
            startDetectLocation.set(true);
            this.gpsListener = gpsListener;
            mGoogleApiClient.connect();
        }
    }

    public void startDetectLocation(final GpsListener gpsListener) {
        // Cancels any earlier timer so that only one timeout is pending.
        if (countDown != null) countDown.cancel();
        detectLocation(gpsListener);
        countDown = new CountDownTimer(TIMEOUT_DETECT_LOCATION, TIMEOUT_DETECT_LOCATION) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Reports a timeout only when no location or failure has cleared the flag first;
                // the null report also disconnects the client.
                if (startDetectLocation.get()) {
                    startDetectLocation.set(false);
                    onLocationChanged(null);
                }
            }
        };
        countDown.start();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "Connected to GoogleApiClient");
        try {
            // The last known location is read once, as the fallback that onConnectionFailed
            // reports; missing permission returns without subscribing.
            if (mCurrentLocation == null) {
                //noinspection MissingPermission
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }
            startLocationUpdates();
        } catch (Exception ex) {
            // Any error here is reported as a null location, which also tears the session down.
            onLocationChanged(null);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Ends the session on the first fix, a timeout or an error: the timer is cancelled and the
        // flag cleared so that neither fires again.
        if (null != countDown) {
            countDown.cancel();
        }
        try {
            startDetectLocation.set(false);
            if (location != null) {
                mCurrentLocation = location;
                Log.d(TAG, "onLocationChanged(): Lat: " + location.getLatitude() + " Long: " + location.getLongitude());
                // Global data gets a new Location holding only the latitude and longitude, under
                // the provider name myloc.
                Location myLocation = new Location("myloc");
                myLocation.setLatitude(location.getLatitude());
                myLocation.setLongitude(location.getLongitude());
                CommonGlobalData.getInstance().setMyLocation(myLocation);
            }
            // Dropping the request, removing updates and disconnecting stop any further updates
            // after this fix.
            mLocationRequest = null;
            stopLocationUpdates();
            mGoogleApiClient.disconnect();

            isUsingGPS = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is called outside the try, so it still hears the location if the cleanup
        // throws.
        if (gpsListener != null) {
            gpsListener.onLocationChanged(location);
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        Log.i(TAG, "Connection suspended");
        // Reconnecting leaves the detection flag and timer as they are, so the timeout still
        // applies.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        if (null != countDown) {
            countDown.cancel();
        }
        // Clearing the flag before reporting lets a later detectLocation call connect again.
        startDetectLocation.set(false);
        if (gpsListener != null) {
            // Reports whatever location is cached, which may be null.
            gpsListener.onLocationChanged(mCurrentLocation);
        }
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

}
