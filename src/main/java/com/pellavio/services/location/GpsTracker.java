/*
 * Obtains a single location fix from the fused location provider of Google Play services and hands
 * it to a GpsListener. startDetectLocation connects the client and starts a 20-second timeout.
 * onConnected caches the last known location and requests updates, and the first update stops
 * updates, disconnects and notifies the listener. The timeout and a failed connection also end the
 * attempt, reporting null or the cached location. The startDetectLocation flag is shared by these
 * paths, so only one connection is started at a time and the timeout reports only when nothing
 * else has.
 */
package com.pellavio.services.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pellavio.common.GlobalData;
import com.pellavio.utils.FLog;
import com.pellavio.utils.InternetOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.atomic.AtomicBoolean;

public class GpsTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private static final String TAG = GpsTracker.class.getName();
    private Context context;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Twenty seconds. The CountDownTimer uses it as both its length and its tick interval, so only
     * onFinish does any work.
     */
    public static final long TIMEOUT_DETECT_LOCATION = 20000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    protected final static String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected final static String LOCATION_KEY = "location-key";
    protected final static String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    /**
     * Static, so it is shared by all trackers. It chooses the branch in createLocationRequest and
     * is set back to true in onLocationChanged.
     */
    public static boolean isUsingGPS = true;
    /**
     * Provides the entry point to Google Play services.
     */
    protected GoogleApiClient mGoogleApiClient;
    private CountDownTimer countDown;
    private GpsListener gpsListener;
    protected Location mCurrentLocation;
    protected LocationRequest mLocationRequest;

    /**
     * True from the moment a connection is started until a result, timeout, failure or
     * stopDetectLocation ends the attempt.
     */
    private AtomicBoolean startDetectLocation =  new AtomicBoolean(false);

    public GpsTracker(Context c) {
        Log.i(TAG, "Building GoogleApiClient");
        context = c;
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }


    /**
     * Rebuilt on every detectLocation call, even while a connection is pending. Priority follows
     * getLocationMode: 1 gives HIGH_ACCURACY, and 3 gives HIGH_ACCURACY only when isUsingGPS is
     * true. Any other value, or a thrown exception, keeps BALANCED_POWER_ACCURACY.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        int locationMode = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        if (!isUsingGPS) {                                                                                                  //save battery
            try {
                int mode = InternetOptions.getLocationMode(context);
                switch (mode) {
                    case 1:
                        locationMode = LocationRequest.PRIORITY_HIGH_ACCURACY;
                        mLocationRequest.setPriority(locationMode);
                        break;
                    case 2:
                        locationMode = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                        mLocationRequest.setPriority(locationMode);
                        break;
                    default:
                        mLocationRequest.setPriority(locationMode);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {                                                                                 //GPS_PROVIDER

            try {
            int mode = InternetOptions.getLocationMode(context);
            switch (mode) {
                case 1:
                    locationMode = LocationRequest.PRIORITY_HIGH_ACCURACY;
                    mLocationRequest.setPriority(locationMode);
                    break;
                case 2:
                    locationMode = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                    mLocationRequest.setPriority(locationMode);
                    break;
                case 3:
                    locationMode = LocationRequest.PRIORITY_HIGH_ACCURACY;
                    mLocationRequest.setPriority(locationMode);
                    break;
                default:
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reapplies locationMode last, so it decides the final priority. For example, mode 7 in
        // the GPS branch sets HIGH_ACCURACY in the default case and is then set to
        // BALANCED_POWER_ACCURACY here.
        mLocationRequest.setPriority(locationMode);
        Log.d("locationmode..", String.valueOf(locationMode));
    }

    /**
     * Both fine and coarse permissions are required. If either is missing, no updates are
     * requested and the timeout eventually reports null.
     */
    public void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Removing updates needs a connected client, so this does nothing once the client is
     * disconnected.
     */
    public void stopLocationUpdates() {
        boolean isGoogleApiClientAvailable = (mGoogleApiClient != null) && mGoogleApiClient.isConnected();
        if (isGoogleApiClientAvailable) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }

    /**
     * The listener is stored only when a connection is started; a call while one is pending
     * changes nothing except the rebuilt request.
     */
    public void detectLocation(GpsListener listener) {
        createLocationRequest();
        if (!startDetectLocation.get()) {
            if (mGoogleApiClient != null) {
                // The flag is set before connect so that a second call cannot start another
                // connection.
                startDetectLocation.set(true);
                gpsListener = listener;
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Any earlier timeout is cancelled, and a new one is started after the connection attempt.
     */
    public void startDetectLocation(GpsListener listener) {
        if (countDown != null) {
            countDown.cancel();
        }
        detectLocation(listener);
        countDown = new CountDownTimer(TIMEOUT_DETECT_LOCATION, TIMEOUT_DETECT_LOCATION) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Reports null only if no result has already cleared the flag;
                // onLocationChanged(null) also removes updates and disconnects.
                if (startDetectLocation.get()) {
                    startDetectLocation.set(false);
                    onLocationChanged(null);
                }
            }
        };
        countDown.start();
    }

    /**
     * Ends the attempt without notifying the listener.
     */
    public void stopDetectLocation() {
        if (countDown != null) {
            countDown.cancel();
        }
        startDetectLocation.set(false);
        try {
            mLocationRequest = null;
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
        try {
            // The last known location is cached for onConnectionFailed; onConnected itself does
            // not report it, so the listener waits for a fresh update.
            if (mCurrentLocation == null) {

                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without both permissions nothing is requested, which leaves the timeout to
                    // report null.
                    return;
                }

                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            }

            startLocationUpdates();
        } catch (Exception e) {
            // Any failure here ends the attempt at once with a null result.
            onLocationChanged(null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "Connection suspended");
        // Reconnects; the pending timeout still bounds the attempt.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Cancelling first keeps the timeout from reporting a second, null result.
        if (countDown != null) {
            countDown.cancel();
        }
        try {
            startDetectLocation.set(false);
            if (location != null) {
                mCurrentLocation = location;
                Log.d(TAG, "onLocationChanged(): Lat: " + location.getLatitude() + " Long: " + location.getLongitude());
                // GlobalData gets a new Location holding only the latitude and longitude.
                Location myLoc = new Location("myloc");
                myLoc.setLatitude(location.getLatitude());
                myLoc.setLongitude(location.getLongitude());
                GlobalData.getInstance().setMyLocation(myLoc);
            }
            mLocationRequest = null;
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
            isUsingGPS = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The listener is called even when the cleanup above throws, with whatever location
        // arrived, null included.
        if (gpsListener != null)
            gpsListener.onLocationChanged(location);

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // On a failed connection, the last known location is reported, or null if there is none.
        if (countDown != null) {
            countDown.cancel();
        }
        startDetectLocation.set(false);
        if (gpsListener != null)
            gpsListener.onLocationChanged(mCurrentLocation);
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

}
