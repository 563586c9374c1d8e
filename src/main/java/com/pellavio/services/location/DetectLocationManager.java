/*
 * Runs periodic city and country detection for a Service and reports each result as an
 * ACTION_LOCATION_CHANGED broadcast. A Timer fires every three hours and hops to the main thread.
 * detectLocationTask goes ahead only if the app is installed and the last recorded detection is
 * old enough; startDetectLocation then asks a new GpsTracker for one fix. GpsTracker calls back
 * onLocationChanged, possibly with null, which starts a background task that queries CloudService
 * and, when the server answered, the platform Geocoder. The task's completion step builds and
 * sends the broadcast that DetectLocationReceiver handles, and that receiver stores the detection
 * time this class checks.
 */
package com.pellavio.services.location;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CityDetectionResponse;
import com.pellavio.common.model.Country;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DetectLocationManager implements GpsListener {

    private static final String TAG = DetectLocationManager.class.getName();
    private boolean isStarted = false;
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000 * 60 * 60 * 3;// 3h
    private Timer timer;
    private Service service;
    public static final String ACTION_LOCATION_CHANGED = "com.pellavio.services.location.ACTION_CITY_CHANGEcom.foody.id.activity";
    public static final String BROADCAST_RESULT_CITY_ID = "cityId";
    public static final String BROADCAST_RESULT_COUNTRY_ID = "countryId";
    public static final String BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION = "isAutoDetectLocation";
    private DetectCurrentLocationInfoTask currentLocationInfoTask;
    /**
     * True for timer runs and false when a caller passes false to startDetectLocation. It is read
     * when the broadcast is built and reset to true right after sending.
     */
    private AtomicBoolean isAutoDetectLocation = new AtomicBoolean(true);

    public DetectLocationManager(Service service) {
        this.service = service;
    }

    /**
     * Timer runs tasks on its own thread, so the work is posted to the main looper, where
     * GpsTracker, its Google API client and its CountDownTimer are then created.
     */
    private TimerTask scheduleTask = new TimerTask() {
        @Override
        public void run() {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    detectLocationTask();
                }
            });
        }
    };

    /**
     * Schedules at most once per instance: the first run at delay 0, then every three hours. A
     * TimerTask can be scheduled only once, and since onStop leaves timer non-null, onStart after
     * onStop does not reschedule.
     */
    public synchronized void onStart() {
        if (isStarted == false && timer == null) {
            timer = new Timer();
            timer.schedule(scheduleTask, 0l, UPDATE_INTERVAL_IN_MILLISECONDS);
            isStarted = true;
        }
    }

    public void onStop() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void detectLocationTask() {
        if (FoodySettings.getInstance().isAppInstalled()) {
            long lastTimeDetectLocation = NumberParseUtils.newInstance()
                    .parseLong(GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_detect_location.name(), "0"));

            // Whole hours, truncated. Example: 3 h 59 min gives 239 / 60 = 3, which is not > 3, so
            // a new detection needs four full hours. With the three-hour timer that is usually
            // every second tick, and a stored 0 forces a run.
            int diffHour = (int) ((System.currentTimeMillis() - lastTimeDetectLocation) / (1000 * 60 * 60));
            if (lastTimeDetectLocation == 0 || diffHour > 3) {
                startDetectLocation(true);
            }
        }
    }

    public void startDetectLocation(boolean isAutoDetect) {
        FLog.d("DetectLocationManager..", isAutoDetect + "");
        // Set before the fix is requested so the task sees it when building its broadcast. If
        // either check below fails, nothing is requested and nothing is broadcast.
        isAutoDetectLocation.set(isAutoDetect);
        InternetOptions internetOptions = new InternetOptions(service);
        if (internetOptions.canDetectLocation() &&
                PermissionUtils.isGPSPremission(service)) {
            GpsTracker gpsTracker = new GpsTracker(service);
            gpsTracker.startDetectLocation(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            FLog.d(TAG, "onLocationChanged(): Lat: " + location.getLatitude() + " Long: " + location.getLongitude());
        }

        //AsyncTask to get info address, country, city
        UtilFuntions.checkAndCancelTasks(currentLocationInfoTask);
        // The previous task goes to checkAndCancelTasks before being replaced. A null location
        // still starts a task, which returns null, so the broadcast carries only the auto-detect
        // flag.
        currentLocationInfoTask = new DetectCurrentLocationInfoTask(location);
        currentLocationInfoTask.executeTaskMultiMode();
    }

    /**
     * Resolves the city and country from the server and the platform Geocoder in the background,
     * then checks them against each other on the main thread.
     */
    class DetectCurrentLocationInfoTask extends BaseBackgroundAsyncTask<Void, Void, CityDetectionResponse> {

        private Location mLoc;

        DetectCurrentLocationInfoTask(Location loc) {
            this.mLoc = loc;
        }

        /**
         * Written in the background step and read in onPostExecuteOverride. It stays null when the
         * server returns nothing or the Geocoder finds no address.
         */
        private String mCountryCode;

        @Override
        protected CityDetectionResponse doInBackgroundOverride(Void... voids) {
            if (mLoc != null) {
                CityDetectionResponse response = CloudService.detectCurrentLocation(mLoc.getLatitude(), mLoc.getLongitude());
                // The Geocoder is asked only after the server answered, because its country code
                // serves only to cross-check the server's country.
                if (response != null) {
                    // The geocoder can throw IOException when no backend is available. In that
                    // case mCountryCode stays null and the server result is used alone.
                    try {
                        Geocoder gcd = new Geocoder(service, Locale.getDefault());
                        List<Address> addresses = gcd.getFromLocation(mLoc.getLatitude(), mLoc.getLongitude(), 1);
                        if (addresses.size() > 0) {
                            mCountryCode = addresses.get(0).getCountryCode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return response;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecuteOverride(CityDetectionResponse cityDetectionResponse) {
            Intent intent = new Intent();
            intent.setAction(ACTION_LOCATION_CHANGED);
            intent.putExtra(BROADCAST_RESULT_IS_AUTO_DETECT_LOCATION, isAutoDetectLocation.get());

            if (cityDetectionResponse != null) {
                // Any exception in this block is swallowed, and the intent still goes out with the
                // extras added before the failure.
                try {
                    String countryCodeDetected = mCountryCode;
                    GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_latitude.name(), " " + mLoc.getLatitude());
                    GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_longitude.name(), " " + mLoc.getLongitude());
                    intent.putExtra("Latitude", mLoc.getLatitude());
                    intent.putExtra("Longitude", mLoc.getLongitude());

                    //get CountryDetected
                    Country countryDetected = null;
                    if (cityDetectionResponse.getCountry() != null) {
                        countryDetected = GlobalData.getInstance().getCountryById(cityDetectionResponse.getCountry().getId());
                    }
                    Country countryDetectedByInfo = GlobalData.getInstance().getCountryByCountryCode(countryCodeDetected);
                    // When both the server's country and the Geocoder's country resolve and their
                    // ids differ, only the Geocoder's country id is sent. Example: server country
                    // A and a Geocoder code mapping to B give COUNTRY_ID B with no CITY_ID extra.
                    // Agreement, or either side unknown, sends the server's city and country ids.
                    if (countryDetected != null
                            && countryDetectedByInfo != null
                            && !countryDetected.getId().equals(countryDetectedByInfo.getId())) {
                        intent.putExtra(BROADCAST_RESULT_COUNTRY_ID, countryDetectedByInfo.getId());
                    } else {
                        intent.putExtra(BROADCAST_RESULT_CITY_ID, cityDetectionResponse.getResponsedCityProp().getId());
                        intent.putExtra(BROADCAST_RESULT_COUNTRY_ID, cityDetectionResponse.getCountry().getId());

                        FLog.d(TAG, "DetectCurrentLocationInfoTask: City: " + cityDetectionResponse.getResponsedCityProp().getName() +
                                "   Country: " + cityDetectionResponse.getCountry().getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            isAutoDetectLocation.set(true);
            service.sendBroadcast(intent);
        }
    }
}
