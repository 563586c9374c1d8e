// Stand-in for LocationManager 2.x (only the 1.x library is served): gets one location fix through the platform's LocationManager.
package com.yayandroid.locationmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.constants.FailType;
import com.yayandroid.locationmanager.constants.ProcessType;
import com.yayandroid.locationmanager.helper.LogUtils;
import com.yayandroid.locationmanager.listener.LocationListener;

/**
 * get() asks for the location permission when the configuration allows (the activity must pass
 * on onRequestPermissionsResult and onActivityResult), then takes one fix from the GPS provider,
 * else the network provider, telling the listener each step. Google Play services' fused
 * location is not used: the platform providers do the work. A recent last known fix answers
 * unless the Play services configuration says to ignore it. GPS that is off may be switched on
 * by the user when the configuration gives a GPS message.
 */
public class LocationManager {

    private static final int REQUEST_PERMISSION = 23;
    private static final int REQUEST_GPS_SETTINGS = 24;
    private static final long PROVIDER_TIMEOUT_MS = 20 * 1000;
    private static final long LAST_KNOWN_MAX_AGE_MS = 5 * 60 * 1000;

    private final Context context;
    private final LocationConfiguration configuration;
    private Activity activity;
    private LocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final android.location.LocationManager platform;
    private String currentProvider;
    private boolean waiting;
    private boolean paused;

    private final android.location.LocationListener providerListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stopProvider();
            waiting = false;
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                listener.onStatusChanged(provider, status, extras);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) {
                listener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null) {
                listener.onProviderDisabled(provider);
            }
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            String timedOut = currentProvider;
            stopProvider();
            if (android.location.LocationManager.GPS_PROVIDER.equals(timedOut) && isEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                requestFrom(android.location.LocationManager.NETWORK_PROVIDER);
            } else {
                fail(FailType.TIMEOUT);
            }
        }
    };

    private LocationManager(Builder builder) {
        context = builder.context;
        configuration = builder.configuration;
        activity = builder.activity;
        listener = builder.listener;
        configuration.attach(context);
        platform = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void enableLog(boolean enable) {
        LogUtils.enable(enable);
    }

    public LocationConfiguration getConfiguration() {
        return configuration;
    }

    /** Starts getting a location; the answer comes to the listener. */
    public void get() {
        waiting = true;
        if (configuration.permissionConfiguration().permissionProvider().hasPermission()) {
            onPermission(true);
        } else if (configuration.askForPermission() && activity != null) {
            askForPermission();
        } else {
            fail(FailType.PERMISSION_DENIED);
        }
    }

    private void askForPermission() {
        processType(ProcessType.ASKING_PERMISSIONS);
        final String[] permissions = configuration.permissionConfiguration().permissionProvider().getRequiredPermissions();
        String rationale = configuration.permissionConfiguration().rationaleMessage();
        boolean explain = false;
        for (String permission : permissions) {
            explain |= activity.shouldShowRequestPermissionRationale(permission);
        }
        if (explain && rationale != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.requestPermissions(permissions, REQUEST_PERMISSION);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fail(FailType.PERMISSION_DENIED);
                        }
                    })
                    .show();
        } else {
            activity.requestPermissions(permissions, REQUEST_PERMISSION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || !waiting) {
            return;
        }
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermission(false);
        } else {
            fail(FailType.PERMISSION_DENIED);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GPS_SETTINGS && waiting) {
            startProviders(false);
        }
    }

    private void onPermission(boolean alreadyHad) {
        if (listener != null) {
            listener.onPermissionGranted(alreadyHad);
        }
        GooglePlayServicesConfiguration playServices = configuration.googlePlayServicesConfiguration();
        if (playServices == null || !playServices.ignoreLastKnowLocation()) {
            Location last = lastKnown();
            if (last != null && System.currentTimeMillis() - last.getTime() <= LAST_KNOWN_MAX_AGE_MS) {
                waiting = false;
                if (listener != null) {
                    listener.onLocationChanged(last);
                }
                return;
            }
        }
        startProviders(true);
    }

    private Location lastKnown() {
        Location best = null;
        try {
            for (String provider : platform.getProviders(true)) {
                Location l = platform.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private void startProviders(boolean mayAskForGps) {
        if (paused) {
            return;
        }
        String gpsMessage = configuration.defaultProviderConfiguration() != null
                ? configuration.defaultProviderConfiguration().gpsMessage() : null;
        if (isEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            requestFrom(android.location.LocationManager.GPS_PROVIDER);
        } else if (mayAskForGps && gpsMessage != null && activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(gpsMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                    REQUEST_GPS_SETTINGS);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startProviders(false);
                        }
                    })
                    .show();
        } else if (isEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            requestFrom(android.location.LocationManager.NETWORK_PROVIDER);
        } else {
            fail(FailType.NETWORK_NOT_AVAILABLE);
        }
    }

    private boolean isEnabled(String provider) {
        return platform != null && platform.getAllProviders().contains(provider) && platform.isProviderEnabled(provider);
    }

    private void requestFrom(String provider) {
        processType(android.location.LocationManager.GPS_PROVIDER.equals(provider)
                ? ProcessType.GETTING_LOCATION_FROM_GPS_PROVIDER : ProcessType.GETTING_LOCATION_FROM_NETWORK_PROVIDER);
        try {
            platform.requestLocationUpdates(provider, 0, 0, providerListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            fail(FailType.PERMISSION_DENIED);
            return;
        }
        currentProvider = provider;
        handler.postDelayed(timeout, PROVIDER_TIMEOUT_MS);
    }

    private void stopProvider() {
        handler.removeCallbacks(timeout);
        if (currentProvider != null && platform != null) {
            platform.removeUpdates(providerListener);
        }
        currentProvider = null;
    }

    private void processType(int type) {
        LogUtils.logD("process type " + type);
        if (listener != null) {
            listener.onProcessTypeChanged(type);
        }
    }

    private void fail(int type) {
        stopProvider();
        waiting = false;
        LogUtils.logD("failed " + type);
        if (listener != null) {
            listener.onLocationFailed(type);
        }
    }

    /** A request that was waiting for a provider goes on. */
    public void onResume() {
        paused = false;
        if (waiting && currentProvider == null
                && configuration.permissionConfiguration().permissionProvider().hasPermission()) {
            startProviders(false);
        }
    }

    /** Stops listening to the provider until onResume. */
    public void onPause() {
        paused = true;
        stopProvider();
    }

    /** Drops the request and the references to the activity and listener. */
    public void onDestroy() {
        stopProvider();
        waiting = false;
        activity = null;
        listener = null;
    }

    public static class Builder {
        private final Context context;
        private LocationConfiguration configuration;
        private Activity activity;
        private LocationListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder configuration(LocationConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        /** The activity that shows the permission and settings dialogs. */
        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            if (configuration == null) {
                throw new IllegalStateException("You need to specify a configuration.");
            }
            return new LocationManager(this);
        }
    }
}
