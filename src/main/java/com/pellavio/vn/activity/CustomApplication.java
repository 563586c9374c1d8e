/*
 * Serves as the process-wide application object. On creation it records itself as the shared
 * instance, pushes fixed build settings and interaction handlers into shared configuration
 * singletons, and applies the saved language. It also wipes cached data once for installs whose
 * stored version code is below 2917, then starts the analytics, crash-reporting and storage
 * libraries. Other code reaches it through the static getInstance to send Google Analytics and
 * Facebook events, get cache folders, pick website and tracking addresses, check connectivity and
 * restart the app. The saved language is applied in attachBaseContext, in onCreate and on every
 * configuration change.
 */
package com.pellavio.vn.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.facebook.appevents.AppEventsLogger;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.app.IBaseApp;
import com.pellavio.app.IMainActivity;
import com.pellavio.base.LocaleHelper;
import com.pellavio.base.network.NetworkUtils;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.InternetStatus;
import com.pellavio.common.base.BaseApp;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.CyberCard;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.configs.DeliveryConfigs;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentFuncUtils;
import com.pellavio.payment.PaymentConfigs;
import com.pellavio.services.updatemeta.MetadataCacheUtils;
import com.pellavio.tablenow.TableNowConfigs;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.utils.CacheUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.thefinestartist.Base;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;
import io.paperdb.Paper;
import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

public class CustomApplication extends BaseApp implements IBaseApp {

    static {
        // Runs once at class load, before any instance or onCreate exists, turning on AppCompat's
        // support for vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns the instance stored by onCreate, so once the platform has created the application
     * every caller gets that same object; before onCreate has run, a new object is constructed and
     * stored here instead.
     */
    public static CustomApplication getInstance() {
        if (mThis == null) {
            mThis = new CustomApplication();
        }
        return mThis;
    }

    public static String getPackageNameApp() {
        return getInstance().getPackageName();
    }

    /**
     * Returns the absolute path of the external cache directory, or an empty string when the
     * platform reports none; unlike getFolderCache it has no fallback to the internal cache.
     */
    public static String getFolderCachePath() {
        File file = getInstance().getExternalCacheDir();
        String folderCache = "";
        if (file != null) folderCache = file.getAbsolutePath();
        Log.e("devA", folderCache);
        return folderCache;
    }

    private static final String PROPERTY_ID = "UA-00000000-0";
    /**
     * Keys for mTrackers; each name selects which tracker configuration getTracker builds for it.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private static CustomApplication mThis;

    /**
     * Filled lazily by getTracker with at most one tracker per TrackerName; being public, other
     * code can also read or change it directly.
     */
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    /**
     * These three are filled by initDataWithLocale from the package info and the Build fields.
     */
    private String clientVersion = "";
    private String deviceName = "";
    private String osVersion = "";
    /**
     * Set in onCreate; onConfigurationChanged reads it so that a configuration change arriving
     * before onCreate still runs initDataWithLocale.
     */
    private boolean isOnCreated = false;

    private UncaughtExceptionhandler handler = new UncaughtExceptionhandler();

    /**
     * Logs the class of the crashing exception and sends the throwable to Crashlytics; it neither
     * rethrows nor hands the exception to another handler.
     */
    class UncaughtExceptionhandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            FLog.d("**** CustomApplication :: Crash ***");
            ex.printStackTrace();
            FLog.d("CustomApplication :: Crash :: Exception: " + ex.getClass());
            Crashlytics.logException(ex);
        }
    }


    /**
     * Posts one error text to the cloud error-log endpoint together with the device details given
     * to the constructor; params[0] must hold the text, which is XML-escaped before sending.
     */
    public class UploadLog extends BaseAsyncTask<String, Void, CloudResponse> {

        /**
         * Client type and error code are fixed, so every entry sent by this task carries the same
         * two values.
         */
        private String clientType = "2";
        private String clientVersion, deviceName, osVersion;
        private String errorCode = "301";

        public UploadLog(Activity activity, String clientVersion, String deviceName, String osVersion) {
            super(activity);
            this.clientVersion = clientVersion;
            this.deviceName = deviceName;
            this.osVersion = osVersion;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(String... params) {
            CloudResponse response = null;
            // Any exception from escaping or posting is caught and dropped, so the result is null
            // on failure as well as when the call itself returns null.
            try {
                response = CloudService.postErrorLog(clientType, clientVersion, deviceName, osVersion,
                        errorCode, UtilFuntions.encodeXmlSpecialCharacter(params[0]));
            } catch (Exception ex) {
            }
            return response;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FLog.setDebug(false);
        JodaTimeAndroid.init(this);
        isOnCreated = true;
        // mThis must be set before the calls below, because setUpApplication registers
        // getInstance() with ApplicationConfigs; if it were set later, getInstance would construct
        // and register a separate object.
        mThis = this;

        initWebviewLib();
        setUpApplication();
        initDataWithLocale();
        facebookInit();
        initPaper();
        initRealm();
        initFabric();
        Branch.getAutoInstance(this);
        AppsFlyerTracker.init(this);

        String PRIMARY_CHANNEL = "default";
        // Notification channels exist only from Android O (API 26), so older versions skip this
        // block; creating a channel whose id already exists does not add a duplicate, so running
        // this on every launch is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel(PRIMARY_CHANNEL,
                    "Foody", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan1);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // Allow file:// URIs to be shared with other apps
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initWebviewLib() {
        Base.initialize(this);
    }

    private void initFabric() {
        Fabric.with(this, new Crashlytics());
    }

    private void initPaper() {
        Paper.init(this);
    }

    private void initRealm() {
        Realm.init(this);
    }

    /**
     * The SDK is initialized first, then app activation is logged and Account Kit is set up.
     */
    private void facebookInit() {
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        AccountKit.initialize(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If onCreate has not run yet, the version, device fields and cache dirs are set up here;
        // otherwise only the saved language is reapplied, since a configuration change can bring
        // back the system locale.
        if (!isOnCreated) {
            initDataWithLocale();
        }
        loadSavedLanguage();
    }

    /**
     * Applies the saved language, creates the cache directories, captures client version, device
     * model and OS release, then runs the one-time data reset.
     */
    private void initDataWithLocale() {
        loadSavedLanguage();
        CacheUtils.createCacheDirs();
        clientVersion = getVersionName();
        deviceName = getDeviceName();
        osVersion = getDeviceOs();

        // The stored version code acts as a migration marker. For example, a stored 2900 is below
        // 2917, so resetData runs and 2917 is saved, and on the next launch the check fails and
        // nothing is reset. The marker is written even when resetData throws, so a failed reset is
        // not retried.
        if (FoodySettings.getInstance().getVersionCode() < 2917) {
            try {
                resetData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            FoodySettings.getInstance().setVersionCode(2917);
        }
    }

    @Override
    public String getSchemaApp() {
        return "foodyid";
    }

    @Override
    public String getDomainShare() {
        return ApiConfigs.getSchemaName();
    }

    /**
     * Synchronized so that concurrent callers cannot each build a tracker for the same name; the
     * first call for a name creates and caches it, and later calls return the cached one.
     */
    public synchronized Tracker getTracker(TrackerName appTracker) {
        if (!mTrackers.containsKey(appTracker)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;

            // APP_TRACKER is built from the property id constant, GLOBAL_TRACKER from its XML
            // resource, and every other name (ECOMMERCE_TRACKER) from the e-commerce XML resource.
            if (appTracker == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (appTracker == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            t.enableAdvertisingIdCollection(true);
            t.setAppId("com.pellavio.id.activity");
            mTrackers.put(appTracker, t);

        }
        return mTrackers.get(appTracker);
    }

    public void loadSavedLanguage() {
        // The device language is passed as the default, so when nothing is saved the system
        // language is applied; an empty result leaves the locale unchanged.
        String languageCode = FoodySettings.getInstance().getLanguageCode(Locale.getDefault().getLanguage());
        if (!TextUtils.isEmpty(languageCode)) {
            LocaleHelper.setLocale(this, languageCode);
        }
    }

    private String getDeviceName() {
        return Build.MODEL;
    }

    private String getDeviceOs() {
        return Build.VERSION.RELEASE;
    }

    public String getVersionName() {
        // Falls back to "2.6" when the package info cannot be read.
        String versionName = "2.6";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        String code;
        // Runs before onCreate, so the base context already carries the chosen locale for the
        // first resource lookups. On a fresh process mThis is still null, so the system language
        // is used; the saved code is read only once mThis exists.
        if (mThis != null) {
            code = FoodySettings.getInstance().getLanguageCode();
        } else {
            code = Locale.getDefault().getLanguage();
        }
        if (!TextUtils.isEmpty(code)) {
            super.attachBaseContext(LocaleHelper.onAttach(base, code));
        } else {
            super.attachBaseContext(base);
        }

        Log.e("devB", "custom app attachBaseContext");
    }

    public int getVersionCode() {
        // Falls back to 250 when the package info cannot be read.
        int code = 250;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            code = pInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return code;
    }

    @Override
    public void detectNetworkStatus() {
        // Maps connection quality to InternetStatus: 1 for a fast connection, 0 for a slow one or
        // none; if the check throws, the previous status is kept.
        try {
            if (NetworkUtils.isConnectionFast(getInstance())) {
                InternetStatus.setInternetStatus(1);
            } else {
                InternetStatus.setInternetStatus(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getAppStoreUrl() {
        return ApiConfigs.getAppStoreUrl();
    }

    @Override
    public Application getApplication() {
        return getInstance();
    }

    @Override
    public Activity getMainActivity() {
        return MainActivity.getInstance();
    }

    @Override
    protected String getTrackingUrl() {
        return AppConfigs.getTrackingURI();
    }

    @Override
    public String getWebsiteUrl() {
        // Picks the website root by server region: the Thai check is tested before the Indonesian
        // one, and the default covers every other case.
        String result = "https://www.site-vn.example";
        if (FoodySettings.getInstance().isThaiServer()) {
            result = "https://www.site-th.example";
        } else if (FoodySettings.getInstance().isIndoServer()) {
            result = "https://www.site-id.example";
        }
        return result;
    }

    @Override
    public void sendViewGoogleAnalytic(String screenName) {
        // A null or empty screen name sends nothing and logs nothing.
        if (!TextUtils.isEmpty(screenName)) {
            Tracker t = getTracker(TrackerName.APP_TRACKER);
            t.setScreenName(screenName);
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Works like the one-argument overload but adds customDimension at index 1 when it is
     * non-empty. The screen name is set on the shared APP_TRACKER, so later hits from that tracker
     * carry it too.
     */
    public void sendViewGoogleAnalytic(String screenName, String customDimension) {
        if (!TextUtils.isEmpty(screenName)) {

            Tracker t = getTracker(TrackerName.APP_TRACKER);
            t.setScreenName(screenName);

            HitBuilders.AppViewBuilder appViewBuilder = new HitBuilders.AppViewBuilder();

            if(!TextUtils.isEmpty(customDimension)){
                appViewBuilder.setCustomDimension(1, customDimension);
            }

            t.send(appViewBuilder.build());
        }
    }


    @Override
    public void sendEventGoogleAnalytics(String mCategory, String mAction, String mLabel, String mScreenname) {
        // Events without a screen name are dropped and only logged as an error; category, action
        // and label are sent as given, even when empty.
        if (!TextUtils.isEmpty(mScreenname)) {

            Tracker t = getTracker(TrackerName.APP_TRACKER);
            t.setScreenName(mScreenname);

            t.send(new HitBuilders.EventBuilder()
                    .setCategory(mCategory)
                    .setAction(mAction)
                    .setLabel(mLabel)
                    .build());

            FLog.d("CustomApplication", "sendEventGoogleAnalytics: mCategory " + mCategory + " , mAction " + mAction + " , mLabel " + mLabel + " , mScreenname " + mScreenname);

        } else {
            FLog.e("CustomApplication", "sendEventGoogleAnalytics Error: Screen Name null !!!");
        }
    }

    @Override
    public void sendFacebookAnalytic(Activity activity, String eventName, Bundle parameters) {
        if (!TextUtils.isEmpty(eventName)) {
            AppEventsLogger logger = AppEventsLogger.newLogger(activity);
            logger.logEvent(eventName, parameters);
        }
    }

    /**
     * Clears the stored device id and token, sets the location and metadata timestamps to empty
     * strings, resets the user-changed-city flag to false, and drops both in-memory metadata sets
     * and the metadata cache.
     */
    public void resetData() {
        FoodySettings.getInstance().setDeviceId("");
        FoodySettings.getInstance().setDeviceToken("");
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_detect_location.name(), "");
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_meta_lastest_update_time.name(), "");
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), "");
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name(), "");
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(), "");
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_second_meta_lastest_update_time.name(), "");
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.boolean_user_changed_city.name(), false);
        MetadataCacheUtils.clearCache();
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
    }

    public void restart() {
        // Ends the current process without scheduling a relaunch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Schedules MainActivity through AlarmManager for the current time, then exits the process
     * with status 1. The alarm, held by the system, launches it in a fresh process as a new task
     * with the old back stack cleared.
     */
    public void restartApp(Context activity) {
        try {
            Intent mStartActivity = new Intent(activity, MainActivity.class);
            int mPendingIntentId = 0;
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(this.getInstance().getBaseContext(),
                    mPendingIntentId, mStartActivity,
                    mStartActivity.getFlags());
            AlarmManager mgr = (AlarmManager) this.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
            System.exit(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public File getFolderCache() {

        // Prefers the external cache and falls back to the internal one; returns null only if a
        // lookup throws.
        File file = null;
        try {
            file = this.getInstance().getExternalCacheDir();
            if (file == null) {
                file = this.getInstance().getCacheDir();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return file;
    }

    @Override
    public boolean redirectTo(Activity activity, OpenInAppModel msgNotification) {
        return UtilFuntions.checkLoginAndRedirectTo(activity, msgNotification);
    }

    @Override
    public IMainActivity getInterfaceMainActivity() {
        return MainActivity.getInstance();
    }

    /**
     * Reads the class name of the top activity in the most recent task; get(0) throws if the
     * returned list is empty.
     */
    private String getCurrentActivity() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo currentTask = manager.getRunningTasks(1).get(0);
        return currentTask.topActivity.getClassName();
    }

    /**
     * Pushes fixed build identity and flags into ApplicationConfigs and registers the payment,
     * delivery and table-booking callbacks that those modules call back into. InternetStatus
     * starts at 0 here.
     */
    private void setUpApplication() {
        ApplicationConfigs.getInstance().setBaseApplication(getInstance());
        ApplicationConfigs.getInstance().setBuildDemo(false);
        ApplicationConfigs.getInstance().setApplicationId("com.pellavio.id.activity");
        ApplicationConfigs.getInstance().setAppVersionName("4.0.5");
        ApplicationConfigs.getInstance().setAppVersionCode(2917);
        ApplicationConfigs.getInstance().setAppClientName("FoodyAppIndo_Android");
        ApplicationConfigs.getInstance().setBuildRelease(true);
        ApplicationConfigs.getInstance().setAppName("Foody");
        ApplicationConfigs.getInstance().setBuildServerTest(false);
        ApplicationConfigs.getInstance().setFoodyApp(true);
        ApplicationConfigs.getInstance().setEnableRetryOkttpRequest(true);


        // The card arrives under a wider declared type and is cast to CyberCard, so a value of any
        // other type throws ClassCastException.
        PaymentConfigs.setPaymentInteractor((activity, cyberCard) ->
                PaymentFuncUtils.openPaymentCardDetailActivity(activity, (CyberCard)cyberCard));

        InternetStatus.setInternetStatus(0);

        DeliveryConfigs.setDeliveryInteraction(new DeliveryInteraction());
        TableNowConfigs.setDeliveryInteraction(new TableNowInteractor());
    }
}
