/*
 * Wraps a yayandroid LocationManager that is built once per instance from a fixed configuration.
 * The configuration asks for permission with a rationale, requests high-accuracy fixes from Google
 * Play Services, and sets GPS and network providers with a GPS prompt message. The host screen
 * creates the wrapper through init and starts a request with checkRequirePermission. It must
 * forward its permission results, activity results, onResume, onPause and onDestroy, because the
 * library resolves its dialogs and listeners from those calls. Results arrive in the supplied
 * listener, whose numeric failure and process codes getLocationFailed and getProcessTypeChanged
 * turn into readable text.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.InternetOptions;
import com.pellavio.utils.FUtils;
import com.google.android.gms.location.LocationRequest;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.base.SimpleLocationListener;
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.Defaults;
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.configuration.PermissionConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

public class LocationAndPermissionUtils {
    private static String TAG = LocationAndPermissionUtils.class.getSimpleName();

    private LocationManager locationManager;
    private FragmentActivity activity;


    /**
     * Both overloads build a new instance on every call and cache nothing, so two calls give two
     * separate LocationManagers with separate listeners.
     */
    public static LocationAndPermissionUtils init(FragmentActivity activity, SimpleLocationListener locationListener) {
        return new LocationAndPermissionUtils(activity, locationListener);
    }

    public static LocationAndPermissionUtils init(FragmentActivity activity, LocationListener locationListener) {
        return new LocationAndPermissionUtils(activity, locationListener);
    }

    /**
     * The manager keeps the application context, while the activity is held only for permission
     * and settings dialogs, and is kept here for the GPS check.
     */
    public LocationAndPermissionUtils(FragmentActivity activity, LocationListener locationListener) {
        this.activity = activity;
        LocationManager.enableLog(false);
        locationManager = new LocationManager.Builder(activity.getApplicationContext())
                .configuration(getLocationConfiguration())
                .activity(activity) // Only required to ask permission and/or GoogleApi - SettingsApi
                .notify(locationListener) // You will get location updates inside your implemented listener
                .build();
    }

    /**
     * Fresh fixes are requested because ignoreLastKnowLocation is true, and
     * failOnSettingsApiSuspended makes a suspended Settings API end the attempt as a failure. The
     * two messages are read from string resources each time a configuration is built.
     */
    private LocationConfiguration getLocationConfiguration() {

        String msgPermission = FUtils.getString(R.string.dn_MSG_REQUIRE_PERMISSION);
        String msgGPS = FUtils.getString(R.string.dn_txt_warning_lower_mode_location_service);

        LocationRequest locationRequest = Defaults.createDefaultLocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        PermissionConfiguration permissionConfiguration = new PermissionConfiguration.Builder()
                .rationaleMessage(msgPermission)
                .build();

        GooglePlayServicesConfiguration configuration = new GooglePlayServicesConfiguration.Builder()
                .locationRequest(locationRequest)
                .ignoreLastKnowLocation(true)
                .failOnSettingsApiSuspended(true)
                .build();

        DefaultProviderConfiguration defaultProviderConfiguration = new DefaultProviderConfiguration.Builder()
                .gpsMessage(msgGPS)
                .build();

        return new LocationConfiguration.Builder()
                .askForPermission(permissionConfiguration)
                .useGooglePlayServices(configuration)
                .useDefaultProviders(defaultProviderConfiguration)
                .build();
    }

    /**
     * Reads the permission state through the configured permission provider and never prompts. Use
     * checkRequirePermission to ask.
     */
    public boolean hasPermission() {
        if (locationManager == null) {
            Log.e(TAG, "Need call init first of all");
        }
        return locationManager.getConfiguration().permissionConfiguration().permissionProvider().hasPermission();
    }

    /**
     * A new InternetOptions is built from the stored activity on each call, so the answer reflects
     * the device settings at that moment.
     */
    public boolean hasTurnOnGps() {
        if (activity == null) {
            Log.e(TAG, "Need call init first of all");
        }
        InternetOptions internetOptions = new InternetOptions(activity);
        return internetOptions.canDetectLocationGpsOrNetWork();
    }

    /**
     * Calls get() to start the library's location process, which may show the permission rationale
     * or the GPS dialog before any fix reaches the listener.
     */
    public void checkRequirePermission() {
        if (locationManager == null) {
            Log.e(TAG, "Need call init first of all");
        }
        locationManager.get();
    }


    /**
     * The host activity or fragment must pass its permission callback through here, or the library
     * never learns that the request was answered.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (locationManager == null) {
            Log.e(TAG, "Need call init first of all");
        }
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (locationManager == null) {
            Log.e(TAG, "Need call init first of all");
        }
        locationManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps failure codes 1 to 9 to fixed English messages, and any other code returns the generic
     * text. For example, 2 gives the permission message and 0 or 10 gives "Ops! Something went
     * wrong!".
     */
    public String getLocationFailed(int failType) {
        String failMessage = "Ops! Something went wrong!";
        switch (failType) {
            case 2:
                failMessage = "Couldn't get location, because user didn't give permission!";
                break;
            case 3:
                failMessage = "Couldn't get location, because network is not accessible!";
                break;
            case 1:
                failMessage = "Couldn't get location, and timeout!";
                break;
            case 4:
                failMessage = "Couldn't get location, because Google Play Services not available!";
                break;
            case 5:
                failMessage = "Couldn't get location, because Google Play Services connection failed!";
                break;
            case 6:
                failMessage = "Couldn't display settingsApi dialog!";
                break;
            case 7:
                failMessage = "Couldn't get location, because user didn't activate providers via settingsApi!";
                break;
            case 8:
                failMessage = "Couldn't get location, because in the process view was detached!";
                break;
            case 9:
                failMessage = "Couldn't get location, because view wasn't sufficient enough to fulfill given configuration!";
                break;
        }
        return failMessage;
    }

    /**
     * Codes 1 to 5 map to progress texts and anything else returns "UNKNOWN". For example, 3 gives
     * "Getting Location from GPS...".
     */
    public String getProcessTypeChanged(int newProcess) {
        String process = "UNKNOWN";

        switch (newProcess) {
            case 1:
                process = "Need grant permission...";
                break;
            case 2:
                process = "Getting Location from Google Play Services...";
                break;
            case 3:
                process = "Getting Location from GPS...";
                break;
            case 4:
                process = "Getting Location from Network...";
                break;
            case 5:
                process = "Getting Location from custom provider...";
                break;
        }
        return process;
    }


    /**
     * The three lifecycle methods pass the host's resume, pause and destroy straight to the
     * manager, which matches its updates to the screen state.
     */
    public void onResume() {
        if (locationManager == null) {
            Log.e(TAG, "Need call init first of all");
        }
        locationManager.onResume();
    }

    public void onPause() {
        if (locationManager == null) {
            Log.e(TAG, "Need call init first of all");
        }
        locationManager.onPause();
    }

    public void onDestroy() {
        if (locationManager == null) {
            Log.e(TAG, "Need call init first of all");
        }
        locationManager.onDestroy();
    }

}
