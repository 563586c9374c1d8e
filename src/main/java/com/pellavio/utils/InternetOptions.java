package com.pellavio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class InternetOptions {
    private WifiManager mWifiManager;
    private Context parrent;

    /**
     * Adds a random tail in [0, 0.009998] to a fixed base, e.g. nextInt returning 1234 gives
     * 3.1619 + 0.001234 = 3.163134. The format keeps at most six decimals.
     */
    public static String getRandomLatitude() {
        double lattitude = 3.1619;
        double tail = new Random().nextInt(9999) / 1000000d;
        DecimalFormat df = new DecimalFormat("##.######");
        return df.format(lattitude + tail);
    }

    public static String getRandomLongitude() {
        double longitude = 101.7273;
        Random r = new Random();
        double tail = r.nextInt(9999) / 1000000d;

        DecimalFormat df = new DecimalFormat("###.######");
        return df.format(longitude + tail);
    }

    public InternetOptions(Context parrent) {
        super();
        this.parrent = parrent;
        mWifiManager = (WifiManager) parrent
                .getSystemService(Context.WIFI_SERVICE);
    }

    public void active3g() {
        try {
            setMobileDataEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activeWifi() {
        mWifiManager.setWifiEnabled(true);
    }

    /**
     * Direct toggling is only attempted when the settings package exports the widget provider
     * receiver; any lookup failure returns false.
     */
    public boolean canToggleGpsDirectly() {
        boolean isGpsDirectTrigger = false;
        PackageManager poweControlManager = parrent.getPackageManager();
        PackageInfo pacInfo = null;
        try {
            pacInfo = poweControlManager.getPackageInfo(
                    "com.android.settings", PackageManager.GET_RECEIVERS);
            if (pacInfo == null)
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        for (ActivityInfo actInfo : pacInfo.receivers) {
            if ("com.android.settings.widget.SettingsAppWidgetProvider"
                    .equals(actInfo.name) && actInfo.exported) {
                isGpsDirectTrigger = true;
                break;
            }
        }
        return isGpsDirectTrigger;
    }

    /**
     * Acts only when the current state differs from the requested one; otherwise nothing is sent
     * or shown.
     */
    public void ensureGpsStattus(boolean on) {
        boolean isGpsEnabled = isGpsEnabled();
        if (isGpsEnabled && !on || !isGpsEnabled && on) {
            if (canToggleGpsDirectly()) {
                toggleGps();
            } else {
                showGpsSettingsScreen();
            }
        }
    }

    public boolean is3gConnected() {
        ConnectivityManager connManager = (ConnectivityManager) parrent
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mMobile != null) {
            return mMobile.isConnected();
        }
        return false;
    }

    public boolean isConnected() {
        ConnectivityManager connec = (ConnectivityManager) parrent
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec == null)
            return false;
        NetworkInfo info = connec.getActiveNetworkInfo();
        // Both the fetched info and a second call are checked, so the result is false if either is
        // null or the network is not connected.
        if (connec.getActiveNetworkInfo() == null || info == null
                || !info.isConnected())
            return false;
        return true;
    }

    public boolean isEnabledWifi() {
        ConnectivityManager connManager = (ConnectivityManager) parrent
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo may return null, and no null check is made here, unlike is3gConnected.
        return mWifi.isConnected();
    }

    public boolean isGpsEnabled() {
        LocationManager locMan = (LocationManager) parrent
                .getSystemService(Context.LOCATION_SERVICE);
        boolean enable = locMan
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // When the provider check reports disabled, the allowed-providers setting string is
        // consulted as a second source.
        if (!enable) {
            return Settings.Secure
                    .getString(parrent.getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
                    .contains(LocationManager.GPS_PROVIDER);
        }
        return enable;
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * Reaches the hidden mService field and its setMobileDataEnabled method by reflection; any
     * missing field or method throws, and active3g only prints the stack trace.
     */
    private void setMobileDataEnabled(boolean enabled) throws Exception {
        final ConnectivityManager conman = (ConnectivityManager) parrent
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class conmanClass = Class.forName(conman.getClass().getName());
        final Field iConnectivityManagerField = conmanClass
                .getDeclaredField("mService");
        iConnectivityManagerField.setAccessible(true);
        final Object iConnectivityManager = iConnectivityManagerField
                .get(conman);
        final Class iConnectivityManagerClass = Class
                .forName(iConnectivityManager.getClass().getName());
        final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);
        setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
    }

    public void showGpsSettingsScreen() {
        Intent locationSettingIntent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is set because the stored context may not be an Activity.
        locationSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parrent.startActivity(locationSettingIntent);
    }

    public void toggleGps() {
        Intent poke = new Intent();
        poke.setClassName("com.android.settings",
                "com.android.settings.widget.SetitngsAppWidgetProvider");
        poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
        // The broadcast carries data "3" with the alternative category, addressed to the settings
        // widget provider.
        poke.setData(Uri.parse("3"));
        parrent.sendBroadcast(poke);
    }

    public boolean UseGpsSatellites() {
        return Settings.Secure.isLocationProviderEnabled(
                parrent.getContentResolver(),
                LocationManager.GPS_PROVIDER);
    }

    public boolean UseWirelessNetworks() {
        return Settings.Secure.isLocationProviderEnabled(
                parrent.getContentResolver(),
                LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True if any named provider other than "passive" is enabled; a null provider list gives
     * false.
     */
    public boolean canDetectLocation() {
        LocationManager locMan = (LocationManager) parrent
                .getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locMan.getAllProviders();
        if (providers != null)
            for (String str : providers) {
                if (android.text.TextUtils.isEmpty(str))
                    continue;
                if (locMan.isProviderEnabled(str)
                        && !"passive".equalsIgnoreCase(str)) {
                    return true;
                }
            }
        return false;
    }

    public static int getLocationMode(Context context) {

        int locationMode = 0;
        String locationProviders;

        // From API 19 the mode setting is read directly, and a missing setting leaves 0. Earlier
        // versions derive the mode from the allowed-providers string: both gps and network give
        // high accuracy, gps alone gives sensors only, network alone gives battery saving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (android.text.TextUtils.isEmpty(locationProviders)) {
                return Settings.Secure.LOCATION_MODE_OFF;
            } else if (locationProviders.contains(LocationManager.GPS_PROVIDER) && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                return Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
            } else if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                return Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
            } else if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                return Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
            }
        }
        // Reached only before API 19 when the string is non-empty but names neither provider,
        // giving 0.
        return locationMode;
    }
}
