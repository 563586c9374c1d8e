/*
 * Regularly finds the device's position, asks the cloud service which city and country it falls
 * in, and broadcasts the result as ACTION_LOCATION_CHANGED. start sets up a Timer that posts
 * detectLocationTask to the main thread at once and then every three hours, and
 * startDetectLocation(false) serves requests made by the user. GpsTracker reports back through
 * onLocationChanged, which starts a new DetectCurrentLocationInfoTask. That task does the cloud
 * and Geocoder lookups in the background, then builds and sends the broadcast.
 * isAutoDetectLocation carries the auto or manual flag from the request into that broadcast.
 */
package com.pellavio.tablenow.locations;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.network.InternetOptions;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.utils.FUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DetectLocationManager implements GpsListener {

    private static final String TAG = DetectLocationManager.class.getName();

    public static final String BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION = "isAutoDetectLocation";
    public static final String BROADCAST_RESULT_COUNTRY_ID = "countryId";
    public static final String BROADCAST_RESULT_CITY_ID = "cityId";
    /**
     * The application id is appended, so the action name differs for each application id.
     */
    public static final String ACTION_LOCATION_CHANGED = "foody.vn.delivery.services.location.ACTION_CITY_CHANGE" + ApplicationConfigs.getInstance().getApplicationId();
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours; the product fits in int before it
     * is widened to long.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 3 * 60 * 60 * 1000;
    private boolean isStarted = false;
    /**
     * It starts as true. A manual request sets it to false, and the task sets it back to true
     * after broadcasting.
     */
    private AtomicBoolean isAutoDetectLocation = new AtomicBoolean(true);

    private Timer timer;
    private Activity activity;
    private DetectCurrentLocationInfoTask currentLocationInfoTask;
    /**
     * Timer runs its tasks on its own background thread, so the work is posted to a main-looper
     * Handler, and detectLocationTask always runs on the main thread.
     */
    private TimerTask scheduleTask = new TimerTask() {
        public void run() {
            Handler h = new Handler(Looper.getMainLooper());
            // The Runnable will be executed on the main thread
            h.post(new Runnable() {
                @Override
                public void run() {
                    detectLocationTask();
                }
            });
        }
    };

    public DetectLocationManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Bắt đầu schedule service
     */
    public synchronized void start() {
        // A TimerTask can be scheduled only once, and Timer.schedule throws IllegalStateException
        // for an already scheduled task, so both checks keep scheduleTask from being scheduled a
        // second time.
        if (!isStarted && timer == null) {
            timer = new Timer();
            // A delay of 0 makes the first detection run immediately.
            timer.schedule(scheduleTask, 0, UPDATE_INTERVAL_IN_MILLISECONDS);
            isStarted = true;
        }
    }

    /**
     * Dừng sheduler
     */
    public void stop() {
        // timer and isStarted are not reset here, so a later call to start finds them set and
        // schedules nothing.
        if (timer != null) {
            timer.cancel();
        }
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void detectLocationTask() {
        startDetectLocation(true);
    }

    public void startDetectLocation(boolean isAutoDetect) {
        // The flag is recorded before the checks. If the location or permission check fails,
        // nothing is detected and no broadcast follows.
        isAutoDetectLocation.set(isAutoDetect);

        InternetOptions internetOptions = new InternetOptions(activity);
        if (internetOptions.canDetectLocation()
                && PermissionUtils.isGPSPremission(activity)) {
            // Manual requests use GpsTracker.startDetectLocation and automatic ones use
            // detectLocation; both report back to this object as the GpsListener.
            if (!isAutoDetect) {
                GpsTracker gpsTracker = new GpsTracker(activity);
                gpsTracker.startDetectLocation(this);
            } else {
                GpsTracker gpsTracker = new GpsTracker(activity);
                gpsTracker.detectLocation(this);
            }
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        // A null location is only skipped for logging. It still starts a task, whose background
        // step then returns null.
        if (loc != null) {
            Log.d(TAG, "onLocationChanged(): Lat: " + loc.getLatitude() + " Long: " + loc.getLongitude());
        }
        // The previous task is handed to FUtils.checkAndCancelTasks before the field is
        // overwritten with the task for this location.
        FUtils.checkAndCancelTasks(currentLocationInfoTask);
        currentLocationInfoTask = new DetectCurrentLocationInfoTask(loc);
        currentLocationInfoTask.executeTaskMultiMode();
    }

    /**
     * A failed detection sends no broadcast, so receivers hear nothing for that attempt.
     */
    @Override
    public void onDetectLocationFail() {

    }

    class DetectCurrentLocationInfoTask extends BaseBackgroundAsyncTask<Void, Void, CityDetectionResponse> {
        private Location mLoc;

        DetectCurrentLocationInfoTask(Location loc) {
            this.mLoc = loc;
        }

        /**
         * Written on the background thread and read in onPostExecuteOverride. It stays null when
         * the location or cloud response is null, when no address is found, or when the lookup
         * throws.
         */
        private String mCountryCode;

        @Override
        protected CityDetectionResponse doInBackgroundOverride(Void... params) {
            if (mLoc != null) {
                CityDetectionResponse res = TNCloudService.detectCurrentLocation(mLoc.getLatitude(), mLoc.getLongitude());
                if (res != null) {
                    try {
                        // The Geocoder lookup runs only when the cloud returned a response,
                        // because the country code is used only together with that response.
                        Geocoder gcd = new Geocoder(activity, Locale.getDefault());
                        List<Address> addresses = gcd.getFromLocation(mLoc.getLatitude(), mLoc.getLongitude(), 1);
                        // getFromLocation is asked for at most 1 result, so only the first address
                        // gives the country code. An IOException leaves mCountryCode null.
                        if (addresses.size() > 0) {
                            mCountryCode = addresses.get(0).getCountryCode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return res;
            }
            return null;
        }

        @Override
        protected void onPostExecuteOverride(CityDetectionResponse cityDetectionResponse) {

            String countryCode = mCountryCode;
            Intent intent = new Intent();
            intent.setAction(ACTION_LOCATION_CHANGED);
            intent.putExtra(BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION, isAutoDetectLocation.get());
            // A null response means no location or a failed cloud call. The intent then carries
            // only the auto-detect flag, and receivers find no country or city id.
            if (cityDetectionResponse != null) {

                // Coordinates are saved as text with a leading space, so a latitude of 10.5 is
                // stored as " 10.5". Any exception in this block is caught below, and the intent
                // is still sent with the extras put so far.
                try {
                    //save location
                    TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_last_latitude.name(), " " + mLoc.getLatitude());
                    TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_last_longitude.name(), " " + mLoc.getLongitude());

                    intent.putExtra("Latitude", mLoc.getLatitude());
                    intent.putExtra("Longitude", mLoc.getLongitude());

                    Country countryDetectedFromCloud = null;
                    if (cityDetectionResponse.getCountry() != null) {
                        countryDetectedFromCloud = TNGlobalData.getInstance().getCountryById(cityDetectionResponse.getCountry().getId());
                    }
                    Country countryDetected = TNGlobalData.getInstance().getCountryByCountryCode(countryCode);
                    // The Geocoder's country wins only when both countries are known and their ids
                    // differ. Example: the cloud says country A and the Geocoder code maps to
                    // country B, so the intent carries B's id and B's default city id instead of
                    // the cloud city.
                    if ((countryDetectedFromCloud != null) && (countryDetected != null) && !countryDetectedFromCloud.getId().equals(countryDetected.getId())) {
                        intent.putExtra(BROADCAST_RESULT_COUNTRY_ID, countryDetected.getId());
                        City cityDetected = TNGlobalData.getInstance().getDefaultCity(countryDetected);
                        if (cityDetected != null) {
                            intent.putExtra(BROADCAST_RESULT_CITY_ID, cityDetected.getId());
                            Log.d(TAG, "DetectCurrentLocationInfoTask: City: " + cityDetected.getName() + "   Country: " + countryDetected.getName());
                        } else {
                            Log.d(TAG, "DetectCurrentLocationInfoTask: Country: " + cityDetectionResponse.getCountry().getName());
                        }

                    } else {
                        // Otherwise the cloud's own city and country ids are sent, which also
                        // covers the case where either country lookup found nothing.
                        intent.putExtra(DetectLocationManager.BROADCAST_RESULT_CITY_ID, cityDetectionResponse.getResponsedCityProp().getId());
                        intent.putExtra(DetectLocationManager.BROADCAST_RESULT_COUNTRY_ID, cityDetectionResponse.getCountry().getId());
                        Log.d(TAG, "DetectCurrentLocationInfoTask: City: " + cityDetectionResponse.getResponsedCityProp().getName() + "   Country: " + cityDetectionResponse.getCountry().getName());
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            // The flag goes back to its default, so the next timer-driven run counts as automatic
            // unless a manual request sets it again.
            isAutoDetectLocation.set(true);
            // The broadcast goes out even when detection failed, so the receiver still gets a
            // chance to continue its flow.
            activity.sendBroadcast(intent);
        }
    }
}
