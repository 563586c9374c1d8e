package com.pellavio.ui.functions.search2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.LocationDetectPresenterEvent;

/**
 * Checks that the device's location setting is on before a screen detects the user's location;
 * when it is off, the system's location settings are opened and the answer comes back through
 * onActivityResult. The result goes to the screen's ILocationDetectSettingPresenterResult.
 */
public class LocationDetectPresenter {

    /**
     * Request code of the location settings screen.
     */
    public static final int REQUEST_LOCATION_SETTING = 1357;

    private Activity activity;
    private ILocationDetectSettingPresenterResult result;
    private boolean improved;

    public LocationDetectPresenter(Activity activity, ILocationDetectSettingPresenterResult result) {
        this.activity = activity;
        this.result = result;
    }

    public void onCreate() {
        improved = false;
    }

    /**
     * Tells the screen at once when location is on; else asks the user to turn it on.
     */
    public void check() {
        if (activity == null) {
            return;
        }
        if (result != null && result.isNeedCheckLocationPermission() && !PermissionUtils.isGPSPremission(activity)) {
            notifyResult(false);
            return;
        }
        if (isLocationEnabled()) {
            notifyResult(true);
        } else {
            openLocationSetting();
        }
    }

    /**
     * Called when a detection gave no location: asks once for the GPS provider when only a coarse
     * one is on. Returns false when there is nothing more to try.
     */
    public boolean improve() {
        if (activity == null || improved) {
            return false;
        }
        LocationManager locationManager = getLocationManager();
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            improved = true;
            openLocationSetting();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION_SETTING) {
            notifyResult(isLocationEnabled());
        }
    }

    public void onDestroy() {
        activity = null;
        result = null;
    }

    private void openLocationSetting() {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SETTING);
        } catch (Exception e) {
            notifyResult(false);
        }
    }

    private LocationManager getLocationManager() {
        return activity != null ? (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE) : null;
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = getLocationManager();
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private void notifyResult(boolean success) {
        DefaultEventManager.getInstance().publishEvent(new LocationDetectPresenterEvent(success));
        if (result != null) {
            result.onLocDectecSetting(success);
        }
    }

    /**
     * The screen that asked for the check.
     */
    public interface ILocationDetectSettingPresenterResult {

        void onLocDectecSetting(boolean isSuccessed);

        boolean isNeedCheckLocationPermission();
    }
}
