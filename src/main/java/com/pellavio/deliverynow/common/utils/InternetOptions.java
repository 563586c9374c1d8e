package com.pellavio.deliverynow.common.utils;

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
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

/**
 * Wraps network, Wi-Fi and location checks for one Context. Instance methods that check for a null
 * context return false or do nothing when it is null.
 */
public class InternetOptions {

    private Context context;
    private WifiManager mWifiManager;

    /**
     * Adds 0 to 0.009998 to a fixed base, because nextInt(9999) gives 0..9998 and is divided by
     * 1,000,000. Example: 4321 gives 3.1619 + 0.004321 = 3.166221, formatted to at most six
     * decimals.
     */
    public static String getRandomLatitude() {
        double lattitude = 3.1619;
        int randomInt = new Random().nextInt(9999);
        double randomDouble = Double.valueOf(randomInt);
        double offset = randomDouble / 1000000;
        lattitude += offset;
        DecimalFormat df = new DecimalFormat("##.######");
        return df.format(lattitude);
    }

    /**
     * Same spread as getRandomLatitude. Example: 9998 gives 101.7273 + 0.009998 = 101.737298.
     */
    public static String getRandomLongitude() {
        double longitude = 101.7273;
        int randomInt = new Random().nextInt(9999);
        double randomDouble = Double.valueOf(randomInt);
        double offset = randomDouble / 1000000;
        longitude += offset;
        DecimalFormat df = new DecimalFormat("###.######");
        return df.format(longitude);
    }

    public InternetOptions(Context context) {
        this.context = context;
        // With a null context the Wi-Fi manager stays null, and the Wi-Fi methods then do nothing
        // or return false.
        if (context != null) mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Hàm này để bật 3g
     */
    public void active3g() {
        try {
            // Any reflection or permission failure is only printed, so callers never find out
            // whether mobile data changed.
            setMobileDataEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hàm này để bật wifi
     */
    public void activeWifi() {
        if (mWifiManager != null)
            mWifiManager.setWifiEnabled(true);
    }

    /**
     * True only when the settings package exports a receiver with the exact class name checked
     * below. Any lookup failure returns false.
     */
    public boolean canToggleGpsDirectly() {
        boolean result = false;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo pacInfo;
            try {
                pacInfo = packageManager.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
                if (pacInfo == null) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            for (ActivityInfo actInfo : pacInfo.receivers) {
                if (actInfo.name.equals("com.android.settings.android.support.v4.widget.SettingsAppWidgetProvider")
                        && actInfo.exported) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Hàm để đảm bảo chắn ăn trạng thái GPS
     */
    public void ensureGpsStattus(boolean status) {
        boolean gpsEnabled = isGpsEnabled();
        // Acts only when the current state differs from the wanted one, so a matching state leaves
        // everything as it is.
        if ((gpsEnabled && !status) || (!gpsEnabled && status)) {
            if (canToggleGpsDirectly()) {
                toggleGps();
            } else {
                //nguoc lai chuyen den setting
                showGpsSettingsScreen();
            }
        }
    }

    /**
     * Hàm để kiểm tra 3G đã bật hay chưa
     *
     * @return True/False
     */
    public boolean is3gConnected() {
        if (context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return mMobile == null ? false : mMobile.isConnected();
        }
        return false;
    }

    /**
     * Hàm để kiểm tra mạng
     *
     * @return True/False
     */
    public boolean isConnected() {
        if (context != null) {
            ConnectivityManager connec = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connec != null) {
                NetworkInfo info = connec.getActiveNetworkInfo();
                // Calls getActiveNetworkInfo a second time; either result being null gives false.
                return connec.getActiveNetworkInfo() != null && info != null
                        && info.isConnected();
            }
        }
        return false;
    }

    /**
     * Hàm để kiểm tra wifi đã bật hay chưa
     *
     * @return True/False
     */
    public boolean isEnabledWifi() {
        if (context == null) {
            return false;
        } else {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mWifi.isConnected();
        }
    }

    /**
     * Hàm để kiểm tra GPS đã bật hay chưa
     *
     * @return True/False
     */
    public boolean isGpsEnabled() {
        // Checks the GPS provider first and then the secure providers string.
        boolean enable = false;
        if (context == null) {
            enable = false;
        } else {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            enable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (enable) {
                return enable;
            }
            String data = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            enable = data.contains(LocationManager.GPS_PROVIDER);
        }
        return enable;
    }

    public boolean isWifiEnabled() {
        return mWifiManager != null ? mWifiManager.isWifiEnabled() : false;
    }

    /**
     * Reaches the connectivity service through its private mService field and calls its hidden
     * setMobileDataEnabled. Any missing field or method shows up as an exception thrown to the
     * caller.
     */
    private void setMobileDataEnabled(boolean enabled) throws Exception {


        if (context != null) {
            ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Field iConnectivityManagerField = Class.forName(conman.getClass().getName()).getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(conman);
            Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        }
    }

    public void showGpsSettingsScreen() {
        if (context != null) {
            Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK is needed because the context may not be an Activity.
            callGPSSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callGPSSettingIntent);
        }
    }

    /**
     * Hàm để bật tắt GPS
     */
    public void toggleGps() {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.android.support.v4.widget.SetitngsAppWidgetProvider");
            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            intent.setData(Uri.parse("3"));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Hàm để kiểm tra use GPS Positioning radiobutton
     *
     * @return true/false
     */
    public boolean useGpsSatellites() {
        if (context == null) return false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Hàm để kiểm tra use Wireless Network radiobutton
     *
     * @return true/false
     */
    public boolean useWirelessNetworks() {
        if (context == null) return false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Check if there is at least one provider available
     *
     * @return boolean
     */
    public boolean canDetectLocation() {
        // Unlike the other methods, this uses context without a null check. The passive provider
        // is skipped because it only receives fixes requested by others and never finds a location
        // itself.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getAllProviders();
        if (providers != null) {
            for (String provider : providers) {
                if (!TextUtils.isEmpty(provider) && manager.isProviderEnabled(provider)) {
                    if (LocationManager.PASSIVE_PROVIDER.equalsIgnoreCase(provider)) {
                        continue;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canDetectLocationGpsOrNetWork() {
        return useGpsSatellites() || useWirelessNetworks();
    }

    /**
     * API 19+ reads LOCATION_MODE directly and keeps OFF if the setting is missing. Older devices
     * derive the mode from the providers string: gps plus network is HIGH_ACCURACY, network alone
     * is BATTERY_SAVING, and gps alone is SENSORS_ONLY.
     */
    public static int getLocationMode(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(
                        context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // old device
        else {
            String mode = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (TextUtils.isEmpty(mode))
                locationMode = Settings.Secure.LOCATION_MODE_OFF;
            else {
                boolean isGpsAllowed = mode.contains(LocationManager.GPS_PROVIDER);
                boolean isNetworkAllowed = mode.contains(LocationManager.NETWORK_PROVIDER);
                if (isGpsAllowed && isNetworkAllowed)
                    locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                else if (isNetworkAllowed)
                    locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
                else if (isGpsAllowed) {
                    locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                }
            }
        }
        return locationMode;
    }
}
