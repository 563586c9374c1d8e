/*
 * Runs a location detection sequence: onActionDetect asks LocationDetectPresenter to check
 * location settings when GPS permission is already held, or else starts a permission request under
 * code 219. A granted permission comes back through onActivityResult, which repeats the check. A
 * successful settings check arrives in onLocDectecSetting and starts GPS tracking with this object
 * as listener. Each non-null fix is stored in GlobalData before the subclass hook
 * onLocationChangedSuccess runs.
 */
package com.pellavio.ui.functions.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.GlobalData;
import com.pellavio.common.permission.PermissionRequestActivity;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.services.location.GpsListener;
import com.pellavio.services.location.GpsTracker;
import com.pellavio.ui.functions.search2.LocationDetectPresenter;

public abstract class DetectAndCheckPermissionLocationPresenter<L extends DetectAndCheckPermissionLocationPresenter.IDetectAndCheckPermissionLocation> implements LocationDetectPresenter.ILocationDetectSettingPresenterResult, GpsListener {
    protected FragmentActivity activity;
    protected GpsTracker gpsTracker;
    protected L callback;
    private LocationDetectPresenter locationDetectPresenter;

    public DetectAndCheckPermissionLocationPresenter(FragmentActivity activity, L callback) {
        this.activity = activity;
        this.gpsTracker = new GpsTracker(activity);
        this.callback = callback;
    }

    public void onActionDetect() {
        if (PermissionUtils.isGPSPremission(activity)) {
            getDetectPresenter().check();
        } else {
            PermissionRequestActivity.checkPermissionLocation(activity, 219);
        }
    }

    @Override
    public boolean isNeedCheckLocationPermission() {
        return true;
    }

    @Override
    public void onLocDectecSetting(boolean success) {
        if (success) {
            gpsTracker.startDetectLocation(this);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            GlobalData.getInstance().setMyLocation(location);
            onLocationChangedSuccess(location);
        } else {
            if (!getDetectPresenter().improve()) {

            }
        }
    }

    public abstract void onLocationChangedSuccess(Location location);

    protected LocationDetectPresenter getDetectPresenter() {
        // Created once on first use and given onCreate before being returned.
        if (locationDetectPresenter == null) {
            locationDetectPresenter = new LocationDetectPresenter(activity, this);
            locationDetectPresenter.onCreate();
        }
        return locationDetectPresenter;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the detect presenter first; then a RESULT_OK reply to the 219
        // request whose status extra is true runs the check again.
        getDetectPresenter().onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && 219 == requestCode) {
            boolean state = data.getBooleanExtra("status", false);
            if (state) {
                getDetectPresenter().check();
            }
        }
    }

    public void onDestroy() {
        // Goes through getDetectPresenter, so a presenter is created here if none existed yet.
        getDetectPresenter().onDestroy();
        if (gpsTracker != null) {
            gpsTracker.stopDetectLocation();
        }
    }

    public interface IDetectAndCheckPermissionLocation {

    }
}
