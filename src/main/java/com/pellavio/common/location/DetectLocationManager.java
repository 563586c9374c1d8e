/*
 * Runs periodic location detection for a service: onStart schedules a timer task every three
 * hours, which hops to the main thread and calls detectLocationTask. That method starts an
 * automatic detection only when the stored time of the last detection is zero or more than three
 * whole hours old. startDetectLocation checks connectivity, the GPS permission and global data
 * availability, then hands a fresh GpsTracker this manager as its listener. Each reported
 * location, including null, replaces any pending background task that sends the coordinates to the
 * cloud city-detection call.
 */
package com.pellavio.common.location;

import android.app.Service;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pellavio.base.network.InternetOptions;
import com.pellavio.base.permission.PermissionUtils;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.cloud.CommonCloudService;
import com.pellavio.common.cloud.response.CityDetectionResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DetectLocationManager implements GpsListener {
    private static final String TAG = DetectLocationManager.class.getName();
    /**
     * Three hours: 3 × 60 × 60 × 1000 = 10,800,000 ms.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 3 * 60 * 60 * 1000;
    private Service service;
    private boolean isStarted = false;
    private AtomicBoolean isAutoDetectLocation = new AtomicBoolean(true);

    public DetectLocationManager(Service service) {
        this.service = service;
    }

    private Timer timer;

    public synchronized void onStart() {
        // Together with synchronized, this guard makes repeated calls create at most one timer.
        if (isStarted || timer != null) {
            return;
        }
        timer = new Timer();
        // A delay of 0 runs the first check immediately.
        timer.schedule(scheduleTask, 0, UPDATE_INTERVAL_IN_MILLISECONDS);
        isStarted = true;
    }

    public void onStop() {
        if (timer != null) {
            // Cancelling leaves timer non-null and isStarted true, so a later onStart returns at
            // its guard.
            timer.cancel();
        }
    }

    public boolean isStarted() {
        return isStarted;
    }

    private TimerTask scheduleTask = new TimerTask() {
        @Override
        public void run() {
            // Timer tasks run on the timer's own thread; posting to the main looper makes
            // detection start on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    detectLocationTask();
                }
            });
        }
    };

    public void detectLocationTask() {
        if (FoodySettings.getInstance().isAppInstalled()) {
            long lastTimeDetectLocation = NumberParseUtils.newInstance().parseLong(CommonGlobalData.getInstance().getValueString(CommonGlobalData.LocalDbFields.str_last_time_detect_location.name(), "0"));
            // Integer division drops partial hours: 3 h 59 min elapsed gives 3, which fails the >
            // 3 test, so detection waits until at least four hours have passed.
            int diffHour = (int) ((System.currentTimeMillis() - lastTimeDetectLocation) / 3600000);
            if (lastTimeDetectLocation == 0 || diffHour > 3) {
                startDetectLocation(true);
            }
        }
    }

    public void startDetectLocation(boolean isAutoDetect) {
        Log.d("DetectLocationManager..", isAutoDetect + "");
        isAutoDetectLocation.set(isAutoDetect);
        InternetOptions internetOptions = new InternetOptions(service);
        if (!internetOptions.canDetectLocation()) {
            return;
        }
        if (!PermissionUtils.isGPSPremission(service)) {
            return;
        }
        if (!CommonGlobalData.getInstance().isAvailable()) {
            return;
        }
        // Manual requests use the tracker's 20-second timeout, while automatic ones connect
        // without a timeout.
        if (!isAutoDetect) {
            new GpsTracker(service).startDetectLocation(this);
        } else {
            new GpsTracker(service).detectLocation(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            Log.d(TAG, "onLocationChanged(): Lat: " + location.getLatitude() + " Long: " + location.getLongitude());
        }
        // Cancelling the previous lookup keeps only the newest location's request running; a null
        // location still starts a task, which then returns null.
        FUtils.checkAndCancelTasks(currentLocationInfoTask);
        currentLocationInfoTask = new DetectCurrentLocationInfoTask(location);
        currentLocationInfoTask.executeTaskMultiMode();
    }

    @Override
    public void onLocationSettingResult(boolean isSuccessed) {

    }

    private DetectCurrentLocationInfoTask currentLocationInfoTask;

    class DetectCurrentLocationInfoTask extends BaseBackgroundAsyncTask<Void, Void, CityDetectionResponse> {
        private Location mLoc;

        DetectCurrentLocationInfoTask(Location loc) {
            mLoc = loc;
        }

        @Override
        protected CityDetectionResponse doInBackgroundOverride(Void... voids) {
            if (mLoc != null) {
                return CommonCloudService.detectCurrentLocation(mLoc.getLatitude(), mLoc.getLongitude());
            }
            return null;
        }

        @Override
        protected void onPostExecuteOverride(CityDetectionResponse cityDetectionResponse) {

        }
    }
}
