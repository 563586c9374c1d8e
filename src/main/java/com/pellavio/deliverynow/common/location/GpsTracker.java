/*
 * Obtains a single location fix through a Google Play services GoogleApiClient and reports it to a
 * GpsListener. startDetectLocation() builds the request, connects the client and arms a timeout
 * timer. onConnected() seeds mCurrentLocation from the last known location and requests updates.
 * The first onLocationChanged() stores the position in DNGlobalData, stops updates, disconnects
 * and calls the listener. The startDetectLocation flag blocks overlapping detections and is
 * cleared on success, timeout or connection failure. A timeout calls onLocationChanged(null),
 * which reports failure with the not-found message.
 */
package com.pellavio.deliverynow.common.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.utils.FUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.atomic.AtomicBoolean;

public class GpsTracker implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    private static final String TAG = GpsTracker.class.getName();
    /**
     * Store the context.
     */
    private Context context;
    /**
     * Represents a geographical location.
     */
    protected Location mCurrentLocation;
    /**
     * Labels
     */
    protected static final String LOCATION_KEY = "location-key";
    protected static final String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    /**
     * Keys for storing activity state in the Bundle.
     */
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    /**
     * 30000 ms between updates, which is also the base of the detection timeout (30100 ms).
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 30000;

    /**
     * Half the interval: 15000 ms.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Only builds the client, with this object as both connection listener and location listener;
     * nothing connects until detectLocation() is called.
     */
    public GpsTracker(Context _context) {
        Log.i(TAG, "Building GoogleApiClient");
        this.context = _context;
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up the location request. Updates are requested every UPDATE_INTERVAL_IN_MILLISECONDS
     * milliseconds, and the priority is chosen from the device location mode
     * (1: sensors only, 2: battery saving, 3: high accuracy).
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy is set first, so it stays in force if getLocationMode throws. Of the
        // listed modes, only mode 2 switches to balanced power.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        try {
            int locationMode = InternetOptions.getLocationMode(context);
            switch (locationMode) {
                case 1:
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;
                case 2:
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    break;
                case 3:
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;
                default:
                    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests location updates from the FusedLocationApi if a location permission is granted.
     */
    public void startLocationUpdates() {
        // Either fine or coarse permission is enough. Without both, nothing is requested, and the
        // detection then ends only through the timer from startDetectLocation(), if one was
        // started.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    public void stopLocationUpdates() {
        // Called after the first fix, so each detection session receives at most one reported
        // update.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Replaced only when a new detection actually starts; the previous listener is kept otherwise.
     */
    private GpsListener gpsListener;

    /**
     * Detect location
     */
    public void detectLocation(GpsListener gpsListener) {
        // The request is rebuilt on every call because onLocationChanged() sets it to null once a
        // session ends.
        createLocationRequest();
        // A call made while a detection is pending is ignored, including its listener, so the
        // first caller receives the result.
        if (!startDetectLocation.get() && mGoogleApiClient != null) {
            startDetectLocation.set(true);
            this.gpsListener = gpsListener;
            mGoogleApiClient.connect();
        }
    }

    /**
     * True from the moment a connection is started until a fix, a timeout or a connection failure.
     */
    private AtomicBoolean startDetectLocation = new AtomicBoolean(false);
    private CountDownTimer countDown;
    /**
     * Cancels any earlier timer and arms a new one even when detectLocation() ignored this call
     * because a detection was already running.
     */
    public void startDetectLocation(GpsListener gpsListener){
        if (countDown != null)
            countDown.cancel();

        detectLocation(gpsListener);

        // 30000 + 100 = 30100 ms, just past one update interval.
        long timeout = UPDATE_INTERVAL_IN_MILLISECONDS + 100;

        countDown = new CountDownTimer(timeout, timeout) {

            public void onTick(long millisUntilFinished) {
                // not use this
            }

            public void onFinish() {
                // The flag check stops a timeout from reporting failure after a result has already
                // arrived.
                if (startDetectLocation.get()){
                    startDetectLocation.set(false);
                    GpsTracker.this.onLocationChanged(null);
                }
            }
        }.start();
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");

        // If no location is known yet, use FusedLocationApi.getLastLocation() to get one.
        if (mCurrentLocation == null) {

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without either permission, neither the last location nor any updates are
                // requested.
                return;
            }
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }

        // Updates are requested even when a last location was found; the first real update
        // completes the detection.
        startLocationUpdates();
    }


    @Override
    public void onLocationChanged(Location location) {
        // Stops the timeout so it cannot also report this session.
        if (countDown != null)
            countDown.cancel();

        try {
            startDetectLocation.set(false);

            if (location != null) {
                mCurrentLocation = location;
                Log.d(TAG, "onLocationChanged(): Lat: " + location.getLatitude() + " Long: " + location.getLongitude());
                // Only latitude and longitude are copied into a new Location with provider "myloc"
                // before it is stored globally.
                Location myLocation = new Location("myloc");
                myLocation.setLatitude(location.getLatitude());
                myLocation.setLongitude(location.getLongitude());

                DNGlobalData.getInstance().setMyLocation(myLocation);
            }
            mLocationRequest = null;
            // One fix ends the session: updates are removed and the client is disconnected, and
            // the next detection connects again.
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
            if (gpsListener != null) {
                if (location != null) {
                    gpsListener.onLocationChanged(location);
                } else {
                    // A null location comes from the timeout and is reported as not found.
                    gpsListener.onDetectLocationFail(FUtils.getString(R.string.dn_txt_location_not_found));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        if (countDown != null)
            countDown.cancel();
        // Clearing the flag lets the next detectLocation() call try to connect again.
        startDetectLocation.set(false);
        if (gpsListener != null) {
            gpsListener.onDetectLocationFail(result.getErrorMessage());
        }
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

}
