/*
 * Finds the device location periodically and on request, resolves it to a country and city, and
 * announces the result by broadcast. start schedules a timer whose ticks hop to the main thread
 * and run an automatic detection. startDetectLocation checks connectivity and GPS permission, then
 * hands this object to a GpsTracker as its listener. Each reported location starts a background
 * task that asks the cloud service for the city and reverse-geocodes a country code on the device.
 * When the task completes, it broadcasts ACTION_LOCATION_CHANGED with the coordinates and the
 * chosen ids.
 */
package com.pellavio.deliverynow.common.location;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.permissions.PermissionUtils;
import com.pellavio.deliverynow.common.responses.CityDetectionResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.InternetOptions;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DetectLocationManager implements GpsListener {
    private static final String TAG = DetectLocationManager.class.getName();

    private Activity activity;
    private Timer timer;
    private boolean isStarted = false;
    private DetectCurrentLocationInfoTask currentLocationInfoTask;
    /**
     * Whether the pending request was automatic. Each request sets it, the broadcast copies it,
     * and it is then set back to true.
     */
    private AtomicBoolean isAutoDetectLocation = new AtomicBoolean(true);

    /**
     * Three hours: 1000 × 60 × 60 × 3 = 10,800,000 ms between automatic detections.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 60 * 60 * 3;

    /**
     * The application id is appended, so the action string differs for each application id.
     */
    public static final String ACTION_LOCATION_CHANGED = "foody.vn.delivery.services.location.ACTION_CITY_CHANGE" + ApplicationConfigs.getInstance().getApplicationId();
    public static final String BROADCAST_RESULT_COUNTRY_ID = "countryId";
    public static final String BROADCAST_RESULT_CITY_ID = "cityId";
    public static final String BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION = "isAutoDetectLocation";

    public DetectLocationManager(Activity activity) {
        this.activity = activity;

    }

    /**
     * Timer ticks run off the main thread, so each tick posts the detection to the main looper.
     */
    private TimerTask scheduleTask = new TimerTask() {
        @Override
        public void run() {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(() -> detectLocationTask());
        }
    };

    public synchronized void start() {
        // Synchronized with this guard, so repeated calls create at most one timer; the first run
        // fires immediately because the delay is 0.
        if (isStarted || timer != null) return;
        timer = new Timer();
        timer.schedule(scheduleTask, 0, UPDATE_INTERVAL_IN_MILLISECONDS);
        isStarted = true;
    }

    public void stop() {
        // Cancels the timer, so no further ticks post detections.
        if (timer != null) timer.cancel();

    }


    public boolean isStarted() {
        return isStarted;
    }


    public void detectLocationTask() {
        startDetectLocation(true);
    }

    public void startDetectLocation(boolean isAutoDetect) {
        // Set before the checks below, so the value stands even when detection is skipped.
        isAutoDetectLocation.set(isAutoDetect);
        InternetOptions internetOptions = new InternetOptions(activity);
        // Without connectivity that allows location detection, or without GPS permission, nothing
        // starts and no broadcast is sent.
        if (!internetOptions.canDetectLocation() || !PermissionUtils.isGPSPermission(activity))
            return;
        // Manual requests call startDetectLocation on the tracker and automatic ones call
        // detectLocation; in both cases this manager receives the callbacks.
        if (!isAutoDetect) {
            GpsTracker gpsTracker = new GpsTracker(activity);
            gpsTracker.startDetectLocation(this);
        } else {
            GpsTracker gpsTracker = new GpsTracker(activity);
            gpsTracker.detectLocation(this);
        }
    }

    @Override
    public void onDetectLocationFail(String msg) {

    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d(TAG, "onLocationChanged(): Lat: " + location.getLatitude() + " Long: " + location.getLongitude());
        }
        // The previous task goes to checkAndCancelTasks before the field is replaced, so the field
        // holds only the newest location's task.
        DNUtilFuntions.checkAndCancelTasks(currentLocationInfoTask);
        // A null location still creates a task; the task returns null, and the broadcast carries
        // only the auto-detect flag.
        currentLocationInfoTask = new DetectCurrentLocationInfoTask(location);
        currentLocationInfoTask.executeTaskMultiMode();
    }

    class DetectCurrentLocationInfoTask extends BaseBackgroundAsyncTask<Void, Void, CityDetectionResponse> {

        private Location mLoc;

        DetectCurrentLocationInfoTask(Location loc) {
            this.mLoc = loc;
        }

        /**
         * Device-side country code, set in the background only when the geocoder returns an
         * address; otherwise it stays null.
         */
        private String mCountryCode;

        @Override
        protected CityDetectionResponse doInBackgroundOverride(Void... objects) {
            if (mLoc == null) return null;
            CityDetectionResponse response = DNCloudService.detectCurrentLocation(mLoc.getLatitude(), mLoc.getLongitude());
            // Geocoding runs only when the server answered. Geocoder failures such as IO errors
            // are printed and leave mCountryCode null.
            if (response != null) {
                // Reverse-geocodes in the background to get a device-side country code to
                // compare with the server result.
                try {
                    Geocoder gcd = new Geocoder(activity, Locale.getDefault());
                    List<Address> addresses = gcd.getFromLocation(mLoc.getLatitude(), mLoc.getLongitude(), 1);
                    if (addresses.size() > 0) {
                        mCountryCode = addresses.get(0).getCountryCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecuteOverride(CityDetectionResponse result) {
            Intent intent = new Intent();
            intent.setAction(ACTION_LOCATION_CHANGED);
            // Every broadcast carries the auto flag, even when result is null.
            intent.putExtra(BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION, isAutoDetectLocation.get());
            if (result != null) {
                try {
                    String countryCode = mCountryCode;

                    // Coordinates are stored as text with a leading space; for example, latitude
                    // 10.5 becomes " 10.5".
                    DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_last_latitude.name(), " " + mLoc.getLatitude());
                    DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_last_longitude.name(), " " + mLoc.getLongitude());


                    intent.putExtra("Latitude", mLoc.getLatitude());
                    intent.putExtra("Longitude", mLoc.getLongitude());

                    Country serverCountry = null;
                    if (result.getCountry() != null) {
                        serverCountry = DNGlobalData.getInstance().getCountryById(result.getCountry().getId());
                    }
                    Country geocodedCountry = DNGlobalData.getInstance().getCountryByCountryCode(countryCode);
                    // The geocoded country wins only when both countries resolve locally and their
                    // ids differ. For example, server id 1 and geocoded id 2 send country 2 with
                    // its default city; otherwise the server city and country are sent.
                    if (serverCountry != null && geocodedCountry != null && !serverCountry.getId().equals(geocodedCountry.getId())) {
                        intent.putExtra(BROADCAST_RESULT_COUNTRY_ID, geocodedCountry.getId());
                        City cityDetected = DNGlobalData.getInstance().getDefaultCity(geocodedCountry);
                        if (cityDetected != null) {
                            intent.putExtra(BROADCAST_RESULT_CITY_ID, cityDetected.getId());
                            Log.d(TAG, "DetectCurrentLocationInfoTask: City: " +
                                    cityDetected.getName() + "   Country: " + geocodedCountry.getName());
                        } else {
                            // No city id is added in this case; only the geocoded country id goes
                            // out.
                            Log.d(TAG, "DetectCurrentLocationInfoTask: Country: " +
                                    result.getCountry().getName());
                        }
                    } else {
                        // This branch also runs when either country lookup is null. If the
                        // response lacks a city or country, the exception is printed and the
                        // broadcast still goes out with the extras added so far.
                        intent.putExtra(BROADCAST_RESULT_CITY_ID, result.getResponsedCityProp().getId());
                        intent.putExtra(BROADCAST_RESULT_COUNTRY_ID, result.getCountry().getId());
                        Log.d(TAG, "DetectCurrentLocationInfoTask: City: " +
                                result.getResponsedCityProp().getName() + "   Country: " + result.getCountry().getName());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // default value
            isAutoDetectLocation.set(true);
            // A broadcast is sent for every completed task, with or without a result.
            activity.sendBroadcast(intent);
        }
    }
}
