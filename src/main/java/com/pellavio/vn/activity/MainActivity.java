/*
 * Runs the app's main tabbed screen. A TabHostLayout drives a MainViewPagerView, and the screen is
 * wired to the background FoodyServiceManager through a bound IFoodyService (remoteService),
 * several broadcast receivers and the DefaultEventManager bus. In setUpUI the activity either asks
 * the user to redo app setup, or registers receivers, binds and starts the service, and builds the
 * tabs once metadata is available through createMainView. Each resume repeats the throttled
 * metadata refresh and the location check. Notification extras, app links and Branch sessions go
 * through navigationActionFromNotifyAndLink to switchAction, which sends actions that need login
 * through FoodyAction.checkLogin. Login, logout, city and location events re-register the device
 * for push and refresh the badge and order counters.
 */
package com.pellavio.vn.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.receivers.UpdateRequiredReceiver;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.cloudservice.events.APIErrorEvent;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.response.DeviceRegisterResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEvent;
import com.pellavio.common.plugins.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import com.pellavio.common.view.CustomViewPager;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.configs.AppConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.NotificationsUtils;
import com.pellavio.deliverynow.deliverynow.IMainNowActivity;
import com.pellavio.deliverynow.deliverynow.dialogs.notificationhome.HomeNotification;
import com.pellavio.deliverynow.deliverynow.dialogs.notificationhome.HomeNotificationCheck;
import com.pellavio.deliverynow.deliverynow.events.ChangeCityEvent;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.GetUserIdTask;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.eventmanager.events.LocationChangedEvent;
import com.pellavio.eventmanager.events.LoginStatusEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.HideMainTabEvent;
import com.pellavio.events.MenuBarVisibleEvent;
import com.pellavio.events.UpdateNotifyCountEvent;
import com.pellavio.listeners.IDimBackground;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.events.UserLogoutEvent;
import com.pellavio.login.task.GetAccountBalanceTask;
import com.pellavio.login.task.GetCyberCardTask;
import com.pellavio.payment.tasks.GetPaymentSettingTask;
import com.pellavio.receivers.GpsLocationReceiver;
import com.pellavio.services.FoodyServiceException;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.location.DetectLocationReceiver;
import com.pellavio.services.updatemeta.MetadataUpdateReceiver;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.tracking.AppsFlyerTracker;
import com.pellavio.ui.activities.LoadingActivity;
import com.pellavio.ui.activities.NewFlashActivity;
import com.pellavio.ui.activities.SettingsDataAndCacheActivity;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.ChangeLogDialog;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.RxScreenshotDetector;
import com.pellavio.ui.functions.chooselocation.HiddenPopupDetectLocationEvent;
import com.pellavio.ui.functions.mainscreen.IMainScreenView;
import com.pellavio.ui.functions.mainscreen.home.HomeScreenPresenter;
import com.pellavio.ui.functions.mainscreen.orderhistory.coming.FoodyOrderComingResponse;
import com.pellavio.ui.functions.mainscreen.orderhistory.coming.GetFoodyOrderComingTask;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.ui.functions.notification.NotificationViewPresenter;
import com.pellavio.ui.functions.notification.tasks.DeviceRegisterTask;
import com.pellavio.ui.functions.notification.tasks.DeviceUnregisterTask;
import com.pellavio.ui.functions.notification.tasks.GetNotificationUnreadTask;
import com.pellavio.ui.functions.notification.tasks.GetSocialConfigTask;
import com.pellavio.ui.functions.notification.tasks.MarkReadNotificationTask;
import com.pellavio.ui.functions.search2.SearchFragment2;
import com.pellavio.ui.functions.userprofile.UserProfileActivity;
import com.pellavio.ui.tasks.GetMetaLatestUpdateTask;
import com.pellavio.ui.views.TabHostLayout;
import com.pellavio.uinversal.GoogleUniversal;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.service.work.RateAppWork;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.iid.FirebaseInstanceId;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseCompatActivity implements IDimBackground, FoodyEventHandler, KeyboardVisibilityEventListener, IMainNowActivity, IMainScreenView {

    /**
     * Bottom tab bar. The tag of each tab view is parsed as an int by the click listener in
     * setUpUI, so those tags must equal the TAB_* indexes below.
     */
    private TabHostLayout tabHostLayout;
    /**
     * Owns the tab pages. Its current page index decides which tab is shown and is saved under
     * "currentPage". Many methods dereference it without a null check, so they depend on setUpUI
     * having run first.
     */
    private MainViewPagerView mPagerView;
    /**
     * Proxy to FoodyServiceManager. It is set in onServiceConnected and set to null in
     * onServiceDisconnected, so callers that run before binding completes can see null.
     */
    protected IFoodyService remoteService;
    public RoundedVerified avatar;

    /**
     * True from onServiceConnected until onServiceDisconnected. onDestroy unbinds when either this
     * flag is set or remoteService is non-null.
     */
    boolean isBound = false;
    /**
     * Set once createMainView has built the tabs. It stops a rebuild on later metadata updates and
     * gates the login re-check in netWorkChange and the push re-registration in
     * updateUIBaseLoginStatus.
     */
    private boolean isViewCreated = false;
    /**
     * Lets onResume run the Play Services check only once per activity instance, even though
     * onResume repeats.
     */
    private boolean isCheckedGooglePlayService = false;

    /**
     * The running tasks are kept in fields so that a new request can cancel the previous one
     * (checkAndCancelTasks) or be skipped while one is still running (checkTaskRunning).
     */
    private GetMetaLatestUpdateTask getMetaLatestUpdateTask;
    private GetSocialConfigTask getSocialConfigTask;
    private GetNotificationUnreadTask getNotificationUnreadTask;
    private MarkReadNotificationTask readNotificationTask;
    private GetFoodyOrderComingTask getFoodyOrderComingTask;
    private GetAccountBalanceTask getAccountBalanceTask;
    private GetCyberCardTask getCyberCardTask;
    private HomeNotificationCheck.Loader homeNotificationLoader;
    /**
     * dlgUpdate is shared by the require-update, read-data-error and internet-error dialogs. Each
     * of them is only shown when checkDialogOpening reports that dlgUpdate is not already open, so
     * they do not stack.
     */
    private AlertDialog dlgUpdate, dlgGetMetaError;
    /**
     * Registered for "android.location.PROVIDERS_CHANGED" in the installed branch of setUpUI and
     * unregistered in onDestroy.
     */
    private GpsLocationReceiver gpsLocationReceiver = new GpsLocationReceiver();
    /**
     * Assigned in onCreate, so getInstance returns the most recently created MainActivity. It is
     * also passed to checkDialogOpening by the metadata receiver.
     */
    private static MainActivity mThis;
    private static final String TAG = MainActivity.class.getName();
    /**
     * Receives LoginConstants.ACTION_LOGIN_RESPONSE broadcasts. It is registered in setUpUI and
     * unregistered in onDestroy.
     */
    private LoginStateChangeResponseReceiver loginResponseReceiver = new LoginStateChangeResponseReceiver();
    /**
     * Becomes true once the change-log dialog has been skipped or dismissed. onResume only
     * schedules the home notification while this is true, so that popup does not appear on top of
     * the change log.
     */
    private boolean checkChangeLog = false;
    /**
     * Registered in onCreate, before and independent of the installed check in setUpUI.
     */
    private UpdateRequiredReceiver updateRequiredReceiver;
    /**
     * Last positive unread count shown on the badge. readAndUpdateBadge falls back to it when its
     * callback throws.
     */
    private int countNotify;

    /**
     * Returns the instance stored by onCreate. It may be null before any MainActivity is created.
     */
    public static MainActivity getInstance() {
        return mThis;
    }

    /**
     * Cancelled before each new registration in registerGCM, so that only the latest registration
     * reports back.
     */
    private DeviceRegisterTask deviceRegisterTask;

    /**
     * Page indexes used by the pager, the tab bar and instance state. Home is 0, so it is the
     * default page when nothing is restored.
     */
    public final static int TAB_NEW_HOME = 0;
    public final static int TAB_NEW_SAVED = 1;
    public final static int TAB_NEW_SEARCH_OR_HISTORY = 2;
    public final static int TAB_NOTIF = 3;
    public final static int TAB_ACCOUNT = 4;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!FoodySettings.getInstance().isAppInstalled()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so that getInstance and the dialog checks that use mThis
        // see this instance.
        mThis = this;
        Log.d(TAG, "onCreate() ");
        // The Branch session is initialised later by onBranchStartAndDecode, which needs this
        // field set.
        branch = Branch.getInstance();
        updateRequiredReceiver = new UpdateRequiredReceiver();
        // Registered even when setup is incomplete, unlike the other receivers, which setUpUI
        // registers only after the installed check.
        updateRequiredReceiver.register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reads the system "always finish activities" setting. The value is only logged.
        int alwaysFinish = Settings.System.getInt(getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
        Log.d(TAG, "onStart() " + alwaysFinish);

        // Analytics and app indexing only run once the app setup is complete.
        if (FoodySettings.getInstance().isAppInstalled()) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
            Indexable recipeToIndex3 = new Indexable.Builder()
                    .setName(FUtils.getString(R.string.place))
                    .setUrl(GoogleUniversal.getUniversalUrl("home", null))
                    .setDescription(FUtils.getString(R.string.HOME_SEARCH_HINT))
                    .build();

            // The home page is indexed and a view action is started. onStop ends an action built
            // with the same null arguments, so the start and end calls refer to the same URL.
            FirebaseAppIndex.getInstance().update(recipeToIndex3);
            Action viewAction = getIndexApiAction(null, null);
            FirebaseUserActions.getInstance().start(viewAction);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.main_screen;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The start page is chosen in three steps. It defaults to home (0), is replaced by a saved
        // "currentPage", and is forced to TAB_NOTIF when the launch intent carries a notification
        // extra. For example, a restored page 2 plus a notification extra gives page 3.
        int currentPage = 0;

        if (savedInstanceState != null)
            currentPage = savedInstanceState.getInt("currentPage");

        final Bundle bundle = getIntent() == null ? null : getIntent().getExtras();

        if (bundle != null && bundle.containsKey(Constants.EXTRA_MSG_NOTIFY)) {
            currentPage = TAB_NOTIF;
        }

        CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.fragment_holder);
        tabHostLayout = (TabHostLayout) findViewById(R.id.tabHolder);

        // setCurrentPage is called before init, so the pager is built already pointing at the
        // chosen page.
        mPagerView = new MainViewPagerView(viewPager, this);
        mPagerView.setCurrentPage(currentPage);
        mPagerView.init();

        // Tapping the tab that is already selected does not switch pages. On the home tab in
        // home-service mode it opens the home category; anywhere else it scrolls the current page
        // to the top. Tapping any other tab switches both the pager and the tab bar. The keyboard
        // is hidden in every case.
        tabHostLayout.setListeners(view -> {

            // The tab view's tag must be an integer string. Any other tag makes parseInt throw
            // inside the click handler.
            int tabIndexFocused = Integer.parseInt(view.getTag().toString());
            if (tabIndexFocused == mPagerView.getCurrentPage()) {
                if (GlobalData.getInstance().isHomeService() && tabIndexFocused == MainActivity.TAB_NEW_HOME)
                    switchTabHomeCategory();
                else
                    scrollToTop();
            } else {
                switchTab(tabIndexFocused);
                tabHostLayout.setCurrentPosition(tabIndexFocused);
            }
            hideSoftKeyboard();
        });

        tabHostLayout.setCurrentPosition(currentPage);

        setTheme(R.style.MyMaterialTheme);

        // Registers for bus events, which arrive in onFoodyEvent. This registration happens
        // whether or not setup is complete.
        DefaultEventManager.getInstance().register(this);

        // Setup is incomplete, so the user must choose: Yes opens NewFlashActivity and finishes
        // this screen, No only finishes. The dialog is not cancelable, so it can only be left
        // through one of the two buttons.
        if (!FoodySettings.getInstance().isAppInstalled()) {
            String msg = getString(R.string.MSG_DIALOG_REQUIRE_SETTING_APP);
            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setPositiveButton(R.string.L_ACTION_YES, (dialog, which) -> {
                        Intent intent = new Intent(MainActivity.this, NewFlashActivity.class);
                        startActivity(intent);
                        finish();
                    })
                    .setNegativeButton(R.string.L_ACTION_NO, (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // All registrations share one try with an empty catch. If an early step throws, every
            // later step in this block is skipped silently, for example the service binding if the
            // first registerReceiver fails.
            try {
                registerReceiver(loginResponseReceiver, new IntentFilter(LoginConstants.ACTION_LOGIN_RESPONSE));
                checkLoginIfNeed();
                // bind to FoodyServiceManager
                bindService(new Intent(this, FoodyServiceManager.class), uploadServiceConnection, Context.BIND_AUTO_CREATE);
                // register receivers
                detectLocationReceiver.register(this);
                updateMetaReceiver.register(this);
                registerReceiver(gpsLocationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                // Relaxes the main thread's StrictMode policy to permitAll, so disk or network
                // calls made on this thread are not reported or penalised.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            } catch (Exception ex) {
            }
            try {
                // The service is also started, not only bound. A started service keeps running
                // after onDestroy calls unbindService.
                if (FoodyServiceManager.isServiceCreated.get() == false) {
                    Intent i = new Intent(this, FoodyServiceManager.class);
                    startService(i);
                }
                // When metadata is not available yet, the main view is built later by
                // updateMetaReceiver.nextAction once the service has loaded it.
                if (GlobalData.getInstance().isAvailable()) {
                    createMainView();
                    // Passing true bypasses the 15-minute throttle in checkUpdateMetadata.
                    checkUpdateMetadata(true);
                }

                // The profile tab opens sign-in for result (request code 180) when nobody is
                // logged in. Otherwise it opens the profile, guarded by checkLogin with an event
                // that describes the profile intent.
                findViewById(R.id.llTabProfile).setOnClickListener(v -> {
                    LoginUser loginUser = UserManager.getInstance().getLoginUser();
                    if (loginUser == null) {
                        startActivityForResult(new Intent(MainActivity.this, SignInFoodyActivity.class), 180);
                    } else {
                        final Intent profile = new Intent(MainActivity.this, UserProfileActivity.class);
                        if (FoodyAction.checkLogin(MainActivity.this, new ActionLoginRequestEvent(profile, UserProfileActivity.class.getName(), ActionLoginRequired.open_user_profile.name()))) {
                            startActivity(profile);
                        }
                    }

                });

                checkAppUpdate();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // These three calls run in both branches, even when the user is being sent back to setup.
        KeyboardVisibilityEvent.setEventListener(this, this);
        SettingsDataAndCacheActivity.checkMobileData(this);
        RateAppWork.rate(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // "0" marks the app as in the foreground. onStop writes the current time here, so a
        // non-zero value means the app was last seen stopped.
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_pause_app.name(), "0");

        if (FoodySettings.getInstance().isAppInstalled()) {

            // On a first run that still has no metadata, the loading overlay is shown while the
            // service fetches it.
            if (!GlobalData.getInstance().isAvailable() && FoodySettings.getInstance().isFirstSetup()) {
                showOverlayViewLoading(true);
            }

            if (GlobalData.getInstance().isAvailable()) {
                // The home notification is delayed 3000 ms and waits until the change log has been
                // handled.
                if (checkChangeLog)
                    checkHomeNoti(3000);

                if (isViewCreated) {
                    showOverlayViewLoading(false);
                }

                // Not forced, so this call only refreshes when the last metadata check is at least
                // 15 minutes old.
                checkUpdateMetadata(false);
                checkGooglePlayService();

                // detect location again when the last detection is too old
                try {
                    String strLastDate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_detect_location.name(), "0");
                    long lastDate = NumberParseUtils.newInstance().parseLong(strLastDate);
                    long currentDate = System.currentTimeMillis();
                    long diff = currentDate - lastDate;
                    // Integer division truncates to whole hours. A last detection 2 h 59 min ago
                    // gives 2, so nothing happens; 4 h ago gives 14,400,000 / 3,600,000 = 4, so
                    // detection starts. A stored "0" satisfies lastDate <= 0 and always triggers.
                    int diffHour = (int) (diff / (3600 * 1000));
                    if (lastDate <= 0 || diffHour >= 3) { // 3 hours
                        InternetOptions internetOptions = new InternetOptions(this);
                        if (PermissionUtils.isGPSPremission(this) && internetOptions.canDetectLocation() && !FoodySettings.getInstance().isFirstSetup()) {
                            // remoteService is null until the binding completes. In that case the
                            // call throws, the empty catch absorbs it, and onServiceConnected
                            // starts detection itself.
                            remoteService.startDetectLocation(true);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // Requested now for the user already known, and again after the profile reload.
            // getPaymentSetting skips the request once settings are present.
            getPaymentSetting();

            UserManager.getInstance().checkAndLoadUserProfile(new OnAsyncTaskCallBack<UserProfileResponse>() {
                @Override
                public void onPostExecute(UserProfileResponse userProfileResponse) {
                    getPaymentSetting();
                    if (GlobalData.getInstance().hasDeliveryService()) {
                        // The group-order user id is only fetched when delivery service is
                        // available for the current data.
                        GetUserIdTask.newInstance().executeTaskMultiMode();
                    }
                }
            });
        }
    }

    private void checkGooglePlayService() {
        if (!isCheckedGooglePlayService) {
            isCheckedGooglePlayService = true;
            UtilFuntions.checkGooglePlayService(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()");
        super.onNewIntent(intent);
        if (FoodySettings.getInstance().isAppInstalled()) {
            if (intent != null) {
                // setIntent is needed because later readers use getIntent(): the Branch session
                // start, its error fallback, and readAndUpdateBadge's "notifyId".
                setIntent(intent);
                navigationActionFromNotifyAndLink(intent);
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");

        // super.onPause is inside the try, so an exception from AppEventsLogger stops it from
        // running.
        try {
            AppEventsLogger.deactivateApp(this);
            super.onPause();
            this.hideSoftKeyboard();
            mPagerView.onPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Built with the same null arguments as in onStart, so it ends the same view action.
        Action viewAction = getIndexApiAction(null, null);
        FirebaseUserActions.getInstance().end(viewAction);
        Log.d(TAG, "onStop()");
        try {
            // Asks the location service to stop detecting while the screen is not visible.
            sendBroadcast(new Intent(AppConfigs.REQUEST_STOP_DETECT_LOCATION_SERVICE));
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Records the stop time; onResume resets it to "0".
        GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_pause_app.name(), String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        try {
            super.onDestroy();

            // When setup is incomplete, onDestroy returns here and skips every step after it,
            // including the receiver unregisters, the bus unregister and the kill broadcast.
            if (!FoodySettings.getInstance().isAppInstalled())
                return;

            if (dlgUpdate != null && dlgUpdate.isShowing())
                dlgUpdate.dismiss();

            // unbindService throws when the connection is not bound. The surrounding catch prints
            // that and continues.
            if (isBound || remoteService != null)
                unbindService(uploadServiceConnection);

            // Drops any action that was saved to be continued after a successful login.
            GlobalData.getInstance().deleteSavedData(this, "DO_CONTINUE_AFTER_LOGIN_SUCCESS");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Each unregister has its own try, so a receiver that was never registered (for
            // example, after an early failure in setUpUI) does not stop the remaining cleanup.
            unregisterReceiver(loginResponseReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            detectLocationReceiver.unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            updateMetaReceiver.unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            unregisterReceiver(gpsLocationReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            updateRequiredReceiver.unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Bundle params = new Bundle();
            CustomApplication.getInstance().sendFacebookAnalytic(this, "fb_mobile_deactivate_app", params);

        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }

        DefaultEventManager.getInstance().unregister(this);
        // Broadcasts "FoodyServiceManagerKilled" as the last step of teardown.
        sendBroadcast(new Intent("FoodyServiceManagerKilled"));

        if (detector != null) {
            detector.onDestroy();
        }
    }//onDestroy

    @Override
    public void onBackPressed() {
        // backFragment returns true when there is no current fragment, or when that fragment's
        // onBackPressed returns true. In that case a non-home tab returns to home, and on home the
        // task moves to the back instead of finishing, which keeps this activity alive.
        if (backFragment()) {
            if (mPagerView.getCurrentPage() != TAB_NEW_HOME) {
                tabHostLayout.setCurrentPosition(TAB_NEW_HOME);
                switchTab(TAB_NEW_HOME);
            } else
                moveTaskToBack(true);
        }
    }

    public boolean backFragment() {
        return mPagerView.getCurrentFragment() == null || mPagerView.getCurrentFragment().onBackPressed();
    }

    @Override
    protected void netWorkChange(boolean isConnect) {
        super.netWorkChange(isConnect);
        // Re-checks login when the network comes back, but only once the main view has been built.
        if (isConnect && isViewCreated)
            checkLoginIfNeed();
    }

    @Override
    public void clearSession() {
        UserManager.getInstance().clearSession();
    }

    @Override
    public boolean isLogin() {
        return LoginUtils.isLogin();
    }

    protected void createMainView() {
        // Runs once per instance and only with metadata available. It re-attaches the tabs, sets
        // them up, registers for push, refreshes the order counter and then sets isViewCreated.
        if (!isViewCreated && GlobalData.getInstance().isAvailable()) {
            reAttackAllTab();
            setUpTab();

            registerGCM();
            updateOrderComingCounter();
            isViewCreated = true;

            try {
                ApplicationConfigs.getInstance().getBaseApplication().sendFoodyTrackingEvent("StartApp", "Start", CommonGlobalData.getInstance().getCurrentCityName(), true);
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics("StartApp", "Start", CommonGlobalData.getInstance().getCurrentCityName(), true);
            } catch (Exception e) {
            }
        }

        // Runs on every call, including repeat calls after the view exists.
        this.showOverlayViewLoading(false);
    }

    private void setUpTab() {
        AppCompatImageView view = (AppCompatImageView) findViewById(R.id.icTabSaved);
        AppCompatImageView icTabHistory = (AppCompatImageView) findViewById(R.id.icTabHistory);
        // Outside home service the history tab shows the search icon; with home service it shows
        // order history. reAttackAllTab applies the same rule.
        if (!GlobalData.getInstance().isHomeService())
            icTabHistory.setImageResource(R.drawable.ic_main_screen_mainmenu_search_selector);
        else
            icTabHistory.setImageResource(R.drawable.tab_oder_history);

        // Shows the page that setUpUI or a restored state selected.
        switchTab(mPagerView.getCurrentPage());
        try {
            Bundle params = new Bundle();
            CustomApplication.getInstance().sendFacebookAnalytic(this, "fb_mobile_activate_app", params);
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }

        // The launch intent is handled 1500 ms after the tabs are set up.
        // navigationActionFromNotifyAndLink then replaces the intent with an empty one, so it is
        // handled only once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationActionFromNotifyAndLink(getIntent());
            }
        }, 1500);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that setUpUI and onRestoreInstanceState read.
        outState.putInt("currentPage", mPagerView.getCurrentPage());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to home when no state bundle is given.
        mPagerView.setCurrentPage(savedInstanceState != null ? savedInstanceState.getInt("currentPage") : TAB_NEW_HOME);
    }

    @Override
    public void dimBackground() {
        RelativeLayout dimbackground = (RelativeLayout) findViewById(R.id.dimbackground);
        dimbackground.setVisibility(View.VISIBLE);

        // The listener consumes every touch, so nothing under the dimmed layer can be tapped until
        // undimBackground hides it.
        dimbackground.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void undimBackground() {
        findViewById(R.id.dimbackground).setVisibility(View.GONE);
    }

    private void scrollToTop() {
        if (mPagerView.getCurrentFragment() != null)
            mPagerView.getCurrentFragment().scrollToTop();
    }

    @Override
    public void switchTab(int index) {
        FLog.d(TAG, "switchPage()" + index);
        // Ignored when the pager has not been created yet.
        if (mPagerView != null)
            mPagerView.switchTab(index);
    }

    @Override
    public void switchAction(OpenInAppModel msgNotification) {
        // Does nothing unless the model has a URI or an action name.
        if (msgNotification != null && (!TextUtils.isEmpty(msgNotification.getStrUri()) || !TextUtils.isEmpty(msgNotification.getActionName()))) {
            // A web URI whose country code would need a server change is dropped here.
            // detectActionFromDeepLinkModel handles that case by opening LoadingActivity.
            if (!TextUtils.isEmpty(msgNotification.getStrUri()) && (msgNotification.getStrUri().startsWith("http") || msgNotification.getStrUri().startsWith("https"))) {
                String countryCode = FUtils.getCountryCodeFromURI(msgNotification.getStrUri());
                if (CommonGlobalData.getInstance().isChangeServer(countryCode)) {
                    return;
                }
            }
            // Two login checks are tried in order, the delivery one first and then the general
            // one. Both build a redirect_notify ActionLoginRequestEvent carrying the model. When
            // checkLogin returns false the redirect is not done here; onFoodyEvent's
            // redirect_notify branch performs the same redirect when that event is published.
            if (DNUtilFuntions.checkActionNeedLogin(msgNotification)) {
                ActionLoginRequestEvent redirectNotify = new ActionLoginRequestEvent<>(ActionLoginRequired.redirect_notify.name());
                redirectNotify.setData(msgNotification);
                if (FoodyAction.checkLogin(this, redirectNotify)) {
                    // If redirectTo cannot handle the model but the model does carry a notify
                    // action, the user sees a "not yet supported" alert instead of nothing.
                    boolean isRedirected = UtilFuntions.redirectTo(this, msgNotification);
                    if (!isRedirected && UtilFuntions.hasNotifyAction(msgNotification))
                        AlertDialogUtils.showAlert(this, FUtils.getString(R.string.txt_push_action_not_yet_supported));
                }

            } else if (UtilFuntions.checkActionNeedLogin(msgNotification)) {
                ActionLoginRequestEvent redirectNotify = new ActionLoginRequestEvent<>(ActionLoginRequired.redirect_notify.name());
                redirectNotify.setData(msgNotification);
                if (FoodyAction.checkLogin(this, redirectNotify)) {
                    boolean isRedirected = UtilFuntions.redirectTo(this, msgNotification);
                    if (!isRedirected && UtilFuntions.hasNotifyAction(msgNotification))
                        AlertDialogUtils.showAlert(this, FUtils.getString(R.string.txt_push_action_not_yet_supported));
                }
            } else {
                // Actions that need no login are redirected directly.
                boolean isRedirected = UtilFuntions.redirectTo(this, msgNotification);
                if (!isRedirected && UtilFuntions.hasNotifyAction(msgNotification))
                    AlertDialogUtils.showAlert(this, FUtils.getString(R.string.txt_push_action_not_yet_supported));
            }

        }
    }

    /**
     * Picks one of three routes. A notification extra is tracked, marked read, dispatched and then
     * opens the notification tab. A URI starting with "foodyid", or one that yields an action
     * name, is parsed as a link. Everything else is left to Branch.
     */
    private void navigationActionFromNotifyAndLink(Intent intent) {
        NotificationViewPresenter.NotificationType notificationType = null;
        if (intent != null) {
            String url = "";
            if (intent.getData() != null)
                url = intent.getData().toString();


            OpenInAppModel openInAppModel = new OpenInAppModel();
            // This model is only used for the getActionName test in the second branch.
            openInAppModel.setStrUri(url);

            final Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(Constants.EXTRA_MSG_NOTIFY)) {
                OpenInAppModel msgNotification = (OpenInAppModel) intent.getSerializableExtra(Constants.EXTRA_MSG_NOTIFY);
                if (msgNotification != null) {
                    String notifyId = msgNotification.getTrackId();

                    if (!TextUtils.isEmpty(notifyId)) {

                        // The analytics event is labelled with "Notification_" plus the track id
                        // and carries the intent's "actionUri" extra.
                        String actionUri = intent.getStringExtra("actionUri");
                        CustomApplication.getInstance().sendEventGoogleAnalytics("Notification_" + notifyId, "Click", actionUri, getScreenName());

                        try {
                            // valueOf throws for an unknown or null type. The empty catch then
                            // skips marking the notification read, and the switchAction below
                            // still runs.
                            notificationType = NotificationViewPresenter.NotificationType.valueOf(msgNotification.getMsgType());
                            if (notificationType != null) {
                                // Cancels any earlier mark-read task before starting this one.
                                FUtils.checkAndCancelTasks(readNotificationTask);
                                readNotificationTask = new MarkReadNotificationTask(MainActivity.this, notifyId, notificationType);
                                readNotificationTask.executeTaskMultiMode();

                            }
                        } catch (Exception ex) {
                        }

                    }
                    switchAction(msgNotification);
                }
                // The notification tab opens even when the extra could not be read as a model.
                switchTab(TAB_NOTIF);
            } else if (!TextUtils.isEmpty(url) && (url.startsWith("foodyid") || !TextUtils.isEmpty(openInAppModel.getActionName()))) {
                detectActionFromLink(intent);
            } else {
                onBranchStartAndDecode();

            }

        }
        // Replacing the intent stops the delayed call in setUpTab and later onResume work from
        // handling the same link or notification again.
        setIntent(new Intent());

    }

    private void detectActionFromLink(Intent intent) {
        Log.d(TAG, "detectActionFromLink()");
        if (intent != null) {
            OpenInAppModel msgNotification = new OpenInAppModel();
            if (intent.getData() != null) {
                String uriStr = intent.getData().toString();
                if (!TextUtils.isEmpty(uriStr)) {
                    uriStr = uriStr.replace("/action", "?action");
                }
                msgNotification.setStrUri(uriStr);
            }
            // The deferred Facebook app link arrives asynchronously. Its handler only overwrites
            // the model's URI and does not route it, while the routing below runs right away with
            // the intent's URI.
            AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        if (appLinkData.getTargetUri() != null) {
                            String uriStr = appLinkData.getTargetUri().toString();
                            if (!TextUtils.isEmpty(uriStr)) {
                                uriStr = uriStr.replace("/action", "?action");
                            }
                            msgNotification.setStrUri(uriStr);
                            Log.v("applink", "-");
                        } else {
                            Log.v("applink", "null");
                        }

                    }
                }
            });
            if (msgNotification != null) {
                detectActionFromDeepLinkModel(msgNotification);
            }
        }
    }

    private void detectActionFromDeepLinkModel(OpenInAppModel msgNotification) {
        // Sends an analytics event only when the link carries an action event name.
        if (!TextUtils.isEmpty(msgNotification.getActionEvent())) {
            CustomApplication.getInstance().sendEventGoogleAnalytics(msgNotification.getActionEvent(), msgNotification.getActionName(), msgNotification.getActionLabel(), getScreenName());
        }
        // Web and "foodyid" URIs carry a country code. When that country needs a server change,
        // LoadingActivity is opened with the detected country code, its id and a reason message
        // instead of dispatching the action.
        if (!TextUtils.isEmpty(msgNotification.getStrUri()) && (msgNotification.getStrUri().startsWith("http") || msgNotification.getStrUri().startsWith("https") ||
                msgNotification.getStrUri().startsWith("foodyid"))) {
            String countryCode = FUtils.getCountryCodeFromURI(msgNotification.getStrUri());
            if (CommonGlobalData.getInstance().isChangeServer(countryCode)) {
                // The result is dereferenced directly, so the code relies on GlobalData knowing
                // every country for which isChangeServer returned true.
                Country country = GlobalData.getInstance().getCountryByCountryCode(countryCode);
                Intent intent = new Intent(MainActivity.this, LoadingActivity.class);
                intent.putExtra("currentCountryDetected", country.getCountryCode());
                intent.putExtra("idCurrentCountryDetected", country.getId());
                intent.putExtra("msgReason", getResources().getString(R.string.TITLE_MSGSCHEMANEEDCHANGECOUNTRY));
                startActivity(intent);
            } else {
                switchAction(msgNotification);
            }
        } else {
            switchAction(msgNotification);

        }

    }

    /**
     * The isShow argument is not used. The waiting view is visible exactly when GlobalData reports
     * metadata unavailable, so "show" calls made while data is loaded hide it.
     */
    @Override
    public void showOverlayViewLoading(boolean isShow) {
        tabHostLayout = (TabHostLayout) findViewById(R.id.tabHolder);

        if (!GlobalData.getInstance().isAvailable()) {
            findViewById(R.id.viewWaitingReloadingMetadata).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.viewWaitingReloadingMetadata).setVisibility(View.GONE);
        }
    }

    public int convertDipToPixels(float dips) {
        return UtilFuntions.convertDipToPixels(this, dips);
    }

    /**
     * register device to FCM server
     */
    public void registerGCM() {
        try {
            FLog.d("FCM token register: " + GlobalData.getInstance().getDeviceToken());
            // A token is fetched only when none is stored. After that the stored token is reused.
            if (TextUtils.isEmpty(GlobalData.getInstance().getDeviceToken())) {
                String token = FirebaseInstanceId.getInstance().getToken();
                GlobalData.getInstance().setDeviceToken(token);
                FLog.i("FCM token: " + token);
            }

            // Cancels an earlier registration so that only the newest one reaches its callback.
            UtilFuntions.checkAndCancelTasks(deviceRegisterTask);

            deviceRegisterTask = new DeviceRegisterTask(new OnAsyncTaskCallBack<DeviceRegisterResponse>() {
                @Override
                public void onPostExecute(final DeviceRegisterResponse data) {
                    // Skipped when the activity is finishing or registration left no device id.
                    if (isFinishing() || TextUtils.isEmpty(GlobalData.getInstance().getDeviceId()))
                        return;


                    NotificationSettings.getInstance().getNotificationSetting(MainActivity.this, new OnAsyncTaskCallBack<NotificationSettingResponse>() {
                        @Override
                        public void onPostExecute(NotificationSettingResponse notificationSettingResponse) {
                            if (CloudUtils.isResponseValid(notificationSettingResponse)) {
                            }
                            // When the server gave no usable setting, or no push city, and the
                            // user never changed settings by hand, the default city is sent as the
                            // push city.
                            if ((!CloudUtils.isResponseValid(notificationSettingResponse) || TextUtils.isEmpty(notificationSettingResponse.getCityPush())) &&
                                    !NotificationSettings.getInstance().isManualSetting()) {
                                // fall back to the default city for push settings
                                NotificationSettings.getInstance().sendRequestUpdateSetting(MainActivity.this, GlobalData.getInstance().getDefaultCity().getId(), null);
                            }

                            // Push permission is applied from the local setting whether or not the
                            // server reply was valid.
                            boolean isReceivePush = NotificationSettings.getInstance().isReceivePush();
                            NotificationsUtils.getInstance().setAllowServerPushNotification(isReceivePush);

                        }
                    });


                }
            });

            // Runs through the activity's task manager. updateUnreadCounter is then queued right
            // after, without waiting for registration.
            getTaskmanager().executeTaskMultiMode(deviceRegisterTask);

            updateUnreadCounter();
        } catch (UnsupportedOperationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * unregister device if user log out from application
     */
    public void unRegisterGCM(OnAsyncTaskCallBack<com.pellavio.cloudservice.CloudResponse> callBack) {
        // Logout path: the callback in onFoodyEvent runs registerGCM again once unregistration
        // completes.
        unregisterDevice(callBack);
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // The first two checks are separate ifs, and the chain starting at LoginStatusEvent is
        // independent of them. A LocationChangedEvent or UpdateNotifyCountEvent therefore also
        // reaches the final else and super.onFoodyEvent.
        if (LocationChangedEvent.class.isInstance(event)) {
            showOverlayViewLoading(true);
            // The tab rebuild touches views, so it is posted to the UI thread. A home-service
            // change re-attaches all tabs and clears the flag; losing home service while on home
            // switches the home tab.
            this.runOnUiThread(() -> {
                {
                    if (GlobalData.getInstance().isHomeServiceChanged()) {
                        reAttackAllTab();
                        GlobalData.getInstance().setIsHomeServiceChanged(false);
                    }
                    if (!GlobalData.getInstance().isHomeService() && mPagerView != null && mPagerView.getCurrentPage() == TAB_NEW_HOME)
                        switchTabHome();
                    showOverlayViewLoading(false);
                }

            });

            // Each location change schedules the home notification and re-registers push for the
            // new place.
            checkHomeNoti(3000);
            registerGCM();
        }

        if (UpdateNotifyCountEvent.class.isInstance(event)) {
            final UpdateNotifyCountEvent ev = (UpdateNotifyCountEvent) event;
            // Outside the Indo server the badge is the sum of the three counters, for example 2 +
            // 1 + 3 = 6. On the Indo server only the unread counter counts.
            if (!FoodySettings.getInstance().isIndoServer())
                updateBadge(ev.getUnreadCounter() + ev.getUserUnread() + ev.getDeviceUnread());
            else
                updateBadge(ev.getUnreadCounter());
        }

        if (LoginStatusEvent.class.isInstance(event)) {
            getPaymentSetting();

            // Login refreshes push registration, payment settings, the order counter and, with
            // delivery service, the group-order user id.
            registerGCM();
            if (GlobalData.getInstance().hasDeliveryService())
                new GetPaymentSettingTask(this, null).executeTaskMultiMode();
            updateOrderComingCounter();
            if (GlobalData.getInstance().hasDeliveryService()) {
                GetUserIdTask.newInstance().executeTaskMultiMode();
            }
        } else if (UserLogoutEvent.class.isInstance(event)) {
            // Unregisters the device, then registers again unless the activity has finished. The
            // history icon is reset at once, without waiting.
            unRegisterGCM(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    try {
                        if (FUtils.checkActivityFinished(MainActivity.this))
                            return;
                        registerGCM();
                    } catch (Exception ex) {
                        FLog.e(ex);
                    }
                }
            });

            updateOrderHistoryIcon(false);
        } else if (ChangeCityEvent.class.isInstance(event)) {
            registerGCM();
        } else if (event instanceof MenuBarVisibleEvent) {
            MenuBarVisibleEvent res = (MenuBarVisibleEvent) event;
            if (res.getData()) {
                onHideMenuBar();
            } else {
                onShowMenuBar();
            }
        } else if (event instanceof HiddenPopupDetectLocationEvent) {
            if (detectLocationReceiver != null)
                detectLocationReceiver.hiddenPopup();
        } else if (ActionLoginRequestEvent.class.isInstance(event)) {
            ActionLoginRequestEvent loginEvent = (ActionLoginRequestEvent) event;
            // redirect_notify is the event switchAction sends into the login check. Handling it
            // here performs the same redirect once it is published.
            if (ActionLoginRequired.redirect_notify.name().equals(loginEvent.getWhat())) {

                OpenInAppModel msgNotification = (OpenInAppModel) loginEvent.getData();
                if (msgNotification != null && (!TextUtils.isEmpty(msgNotification.getStrUri()) || !TextUtils.isEmpty(msgNotification.getActionName()))) {
                    boolean isRedirected = UtilFuntions.redirectTo(this, msgNotification);
                    if (!isRedirected && UtilFuntions.hasNotifyAction(msgNotification))
                        AlertDialogUtils.showAlert(this, FUtils.getString(R.string.txt_push_action_not_yet_supported));
                }
            } else if (ActionLoginRequired.open_campaign.name().equals(loginEvent.getWhat())) {
                try {
                    // open_campaign data is expected to be a list of a String and an Integer. Any
                    // other shape throws and is swallowed by the empty catch.
                    if (loginEvent.getData() != null && loginEvent.getData() instanceof List) {
                        List data = (List) loginEvent.getData();
                        FoodyAction.openCampaignFlash(this, (String) data.get(0), null, (Integer) data.get(1));
                    }
                } catch (Exception ex) {

                }

            } else
                super.onFoodyEvent(event);

        } else if (APIErrorEvent.class.isInstance(event)) {
            APIErrorEvent errorEvent = (APIErrorEvent) event;
            errorEvent.trackAppsFlyerAPIError();
        } else {
            super.onFoodyEvent(event);
        }

    }

    private void updateUnreadCounter() {
        UtilFuntions.checkAndCancelTasks(getNotificationUnreadTask);
        // The callback ignores results that are not Integer and results that arrive after the
        // activity started finishing.
        getNotificationUnreadTask = new GetNotificationUnreadTask(MainActivity.this, new OnAsyncTaskCallBack() {
            @Override
            public void onPostExecute(Object o) {
                if (isFinishing() || o == null) {
                    return;
                }

                try {
                    if (Integer.class.isInstance(o)) {
                        updateBadge((int) o);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        getTaskmanager().executeTaskMultiMode(getNotificationUnreadTask);
    }

    @Override
    public synchronized void updateBadge(int count) {
        // The ring image shows the "has notification" icon for counts above zero. The same count
        // is pushed to the launcher badge through ShortcutBadger.
        ImageView ring = (ImageView) findViewById(R.id.ring);
        runOnUiThread(() -> {
            if (count <= 0)
                ring.setImageResource(R.drawable.ic_notification_tab);
            else {
                // Only positive counts are remembered, so readAndUpdateBadge's fallback never
                // restores zero.
                countNotify = count;
                ring.setImageResource(R.drawable.ic_notification_tab_have_noti);
            }

            ShortcutBadger.with(getApplicationContext()).count(count);
        });

    }

    public synchronized void readAndUpdateBadge() {
        // Removes the opened notification's id from the shared list before counting again.
        String notifyId = getIntent().getStringExtra("notifyId");
        if (!TextUtils.isEmpty(notifyId)) {
            GlobalData.listNotis.remove(notifyId);
        }

        UtilFuntions.checkAndCancelTasks(getNotificationUnreadTask);
        // Unlike updateUnreadCounter, this task runs directly rather than through the task
        // manager, and its callback does not check isFinishing.
        getNotificationUnreadTask = new GetNotificationUnreadTask(MainActivity.this, new OnAsyncTaskCallBack() {
            @Override
            public void onPostExecute(Object o) {

                try {
                    if (o != null) {
                        if (Integer.class.isInstance(o)) {
                            updateBadge((int) o);
                        }
                    }

                } catch (Exception ex) {
                    // On any failure in the callback, the badge is redrawn with the last positive
                    // count.
                    ex.printStackTrace();
                    updateBadge(countNotify);
                }
            }
        });

        getNotificationUnreadTask.executeTaskMultiMode();
    }

    public void updateOrderComingCounter() {
        // Only for logged-in users in home-service mode. Other modes leave the history tab showing
        // the search icon.
        if (UtilFuntions.isLogin()) {
            UtilFuntions.checkAndCancelTasks(getFoodyOrderComingTask);
            if (GlobalData.getInstance().isHomeService()) {
                getFoodyOrderComingTask = new GetFoodyOrderComingTask(this, true, 0, true, true, true, true);
                getFoodyOrderComingTask.setCallBack(new OnAsyncTaskCallBack<FoodyOrderComingResponse>() {
                    @Override
                    public void onPostExecute(FoodyOrderComingResponse foodyOrderComingResponse) {
                        // The mode is checked again when the reply arrives, because the service
                        // mode may have changed during the request. A valid reply with a total
                        // above 0 turns the history tab's notification dot on.
                        if (GlobalData.getInstance().isHomeService()) {
                            if (CloudUtils.isResponseValid(foodyOrderComingResponse) && foodyOrderComingResponse.getTotalCount() > 0) {
                                updateOrderHistoryIcon(true);
                            } else
                                updateOrderHistoryIcon(false);
                        }
                    }
                });

                getTaskmanager().executeTaskMultiMode(getFoodyOrderComingTask);
            }
        }
    }

    public void onHideMenuBar() {
        if (tabHostLayout != null) {
            tabHostLayout.setVisibility(View.GONE);
        }
    }

    public void onShowMenuBar() {
        if (tabHostLayout != null) {
            tabHostLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // Hides the tab bar while the soft keyboard is open and tells other listeners through
        // HideMainTabEvent.
        if (tabHostLayout != null) {
            tabHostLayout.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            DefaultEventManager.getInstance().publishEvent(new HideMainTabEvent(isOpen));
        }
    }

    private void updateUIBaseLoginStatus() {
        if (isViewCreated) {
            registerGCM();
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * check current version code and saved version code for show what's new dialog
     */
    private void checkAppUpdate() {
        // -1 means no code has been saved yet.
        int verCode = GlobalData.getInstance().getSavedInt(getApplicationContext(), "verCode", -1);
        final int verCodeInPackage = 2917;
        // A saved code that is equal or higher skips the dialog and marks the change log as
        // handled. A missing or lower code shows ChangeLogDialog once and stores the package code
        // first, so the dialog is not shown again on the next launch.
        if (verCode != -1 && verCode >= verCodeInPackage) {
            checkChangeLog = true;
            return;
        }
        GlobalData.getInstance().saveInt(MainActivity.this, "verCode", verCodeInPackage);
        final ChangeLogDialog changLog = new ChangeLogDialog(MainActivity.this);
        changLog.setOnDismissListener(dialogInterface -> {

            // After dismissal the home notification follows 2000 ms later.
            checkHomeNoti(2000);
            checkChangeLog = true;
        });
        changLog.show();
        GlobalData.getInstance().saveInt(getApplicationContext(), "verCode", verCodeInPackage);
    }

    @Override
    public void checkHomeNoti(int delayTime) {
        // Only scheduled when the home tab is current at call time. The city is read when the
        // delay ends, so a city change in between is used.
        if (mPagerView != null && mPagerView.getCurrentPage() == TAB_NEW_HOME) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    City currentCity = GlobalData.getInstance().getCurrentCity();
                    if (currentCity != null) {
                        HomeNotificationCheck.check(MainActivity.this, homeNotificationLoader, "FOODY_ANDROID_HOME", currentCity.getId(), new HomeNotification.OnButtonListener() {
                            @Override
                            public void onButtonBuy(HomeNotification.PromotionStorage data) {
                                // A promotion with a code copies it to the clipboard and shows a
                                // toast text; a promotion without one opens its link through
                                // switchAction.
                                String promotionCode = data.getLink().getPromotionCode();
                                if (!TextUtils.isEmpty(promotionCode)) {
                                    DNUtilFuntions.copyToClipboard(MainActivity.this, promotionCode, FUtils.getString(R.string.dn_txt_your_text_copied));
                                } else {
                                    OpenInAppModel openInAppModel = new OpenInAppModel();
                                    openInAppModel.setStrUri(data.getLink().getUrl());
                                    switchAction(openInAppModel);
                                }
                            }
                        });
                    }
                }
            }, delayTime);
        }
    }

    public void startDetectLocation(boolean isNow) {
        // The overlay is requested only for an immediate detection that actually started.
        boolean isDetectLocation = UtilFuntions.detectLocation(this, remoteService, isNow, null);
        if (isDetectLocation && isNow) {
            showOverlayViewLoading(true);
        }
    }

    public void loadAccountBalance() {

        // The balance is reloaded only for a logged-in user whose profile already carries a
        // balance.
        if (UserManager.getInstance().getLoginUser() != null && UserManager.getInstance().getLoginUser().getAccountBalance() != null) {
            UtilFuntions.checkAndCancelTasks(getAccountBalanceTask);
            getAccountBalanceTask = new GetAccountBalanceTask(this, AppConfigs.getApiUrl());
            getAccountBalanceTask.executeTaskMultiMode();
        }
    }

    public void loadCyberCard() {
        if (UserManager.getInstance().getLoginUser() != null) {
            UtilFuntions.checkAndCancelTasks(getCyberCardTask);
            getCyberCardTask = new GetCyberCardTask(this, AppConfigs.getApiUrl());
            getCyberCardTask.executeTaskMultiMode();
        }
    }

    /**
     * unregister device from FCM server
     *
     * @param callBack
     */
    private void unregisterDevice(final OnAsyncTaskCallBack<CloudResponse> callBack) {
        DeviceUnregisterTask deviceUnregisterTask = new DeviceUnregisterTask(callBack);
        executeTaskMultiMode(deviceUnregisterTask);
    }

    public boolean currentIsNotificationTab() {
        return mPagerView.getCurrentPage() == TAB_NOTIF;
    }

    @Override
    protected String getScreenName() {
        return "Main Screen";
    }

    private void checkUpdateMetadata(final boolean isForceCheck) {

        // Returns at once while a check is still running.
        if (UtilFuntions.checkTaskRunning(getMetaLatestUpdateTask))
            return;
        String strLastDate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), "0");
        long lastDate = NumberParseUtils.newInstance().parseLong(strLastDate);
        long currentDate = System.currentTimeMillis();
        long diff = currentDate - lastDate;
        // Minutes since the last check, as a float. With the default "0" the gap is very large, so
        // the check runs. A check 10 min ago with isForceCheck false returns here, while 20 min
        // ago proceeds.
        float diffMinutues = diff / 60000.0F; // mins
        if (lastDate > -1 && diffMinutues < 15 && !isForceCheck) {
            return;
        }

        Log.d(TAG, "checkUpdateMetadata()");

        if (!UtilFuntions.checkTaskRunning(getMetaLatestUpdateTask)) {
            getMetaLatestUpdateTask = new GetMetaLatestUpdateTask(MainActivity.this);
            getMetaLatestUpdateTask.setCallBack(new OnAsyncTaskCallBack<Integer>() {
                @Override
                public void onPostExecute(Integer metadataOption) {
                    // The check time is stored before the result is inspected, so even a "no
                    // update" result restarts the 15-minute window.
                    GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), String.valueOf(System.currentTimeMillis()));

                    // 0: no metadata update needed
                    if (metadataOption == 0)
                        return;

                    try {
                        // Without a bound service, the code only rebinds and does not start this
                        // update; onServiceConnected does not start a metadata update either.
                        if (remoteService == null) {
                            bindService(new Intent(MainActivity.this, FoodyServiceManager.class), uploadServiceConnection, Context.BIND_AUTO_CREATE);
                        } else {
                            // Option 1 calls startUpdatePriMetaData, 2 calls
                            // startUpdate2ndMetaData and 3 calls startUpdateBothMetaData. Other
                            // values do nothing but still reach the overlay call.
                            switch (metadataOption) {
                                case 1:
                                    remoteService.startUpdatePriMetaData();
                                    break;
                                case 2:
                                    remoteService.startUpdate2ndMetaData();
                                    break;
                                case 3:
                                    remoteService.startUpdateBothMetaData();
                                    break;
                                default:
                                    break;
                            }
                            MainActivity.this.showOverlayViewLoading(true);
                        }

                    } catch (Exception ex) {

                        // If the update call failed and no metadata is loaded, the service is
                        // asked to read the cached metadata instead. That call fails too when
                        // remoteService is null, and the error is only printed.
                        if (!GlobalData.getInstance().isAvailable()) {
                            try {
                                remoteService.startReadMetaDataFromCache();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                        }
                        ex.printStackTrace();
                    }
                }
            });
            getMetaLatestUpdateTask.executeTaskMultiMode();
        }
    }


    public int getPageIndex() {
        return mPagerView.getCurrentPage();
    }

    public Action getIndexApiAction(String action, String id) {
        // An empty action falls back to the name "Foody", while the URL is still built from the
        // raw action and id.
        return Actions.newView(TextUtils.isEmpty(action) ? "Foody" : action, GoogleUniversal.getUniversalUrl(action, id));
    }

    @Override
    public FragmentActivity getMainActivity() {
        return this;
    }

    @Override
    public void reAttackAllTab() {
        try {
            // Rebuilds the pages and reselects the current one. Exceptions from the pager are
            // ignored, so the icons below are still updated.
            mPagerView.reInit();
            switchTab(mPagerView.getCurrentPage());
        } catch (Exception ex) {
        }
        AppCompatImageView icTabHistory = (AppCompatImageView) findViewById(R.id.icTabHistory);
        if (!GlobalData.getInstance().isHomeService())
            icTabHistory.setImageResource(R.drawable.ic_main_screen_mainmenu_search_selector);
        else
            icTabHistory.setImageResource(R.drawable.tab_oder_history);

        // Clears the order-history dot. updateOrderComingCounter turns it back on when there are
        // incoming orders.
        updateOrderHistoryIcon(false);
    }

    @Override
    public void removeAllTab() {
    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void onShowMenuBar(boolean isShow) {
        if (isShow)
            onShowMenuBar();
        else
            onHideMenuBar();
    }

    @Override
    public void hiddenPopupDetectLocation() {
    }

    @Override
    public void registerServices() {
    }

    @Override
    public void unRegisterServices() {
    }

    @Override
    public void switchTabHomeCategory() {
        if (mPagerView != null)
            mPagerView.switchTabHomeCategory();
    }

    @Override
    public void switchTabHome() {
        if (mPagerView != null) {
            mPagerView.switchTabHome();
        }
    }

    @Override
    public void switchTabHome(int tabIndex) {
        Log.d(TAG, "switchTabHome() ");
        if (mPagerView != null) {
            mPagerView.switchTabHome(tabIndex);
        }
    }

    @Override
    public void switchTabSaved() {
        switchTab(TAB_NEW_SAVED);
    }

    @Override
    public void switchTabCollection() {
        FoodyAction.openCollectionActivity(this, 0);
    }

    @Override
    public void switchTabCollection(int tabIndex) {
        FoodyAction.openCollectionActivity(this, tabIndex);
    }

    @Override
    public void joinGroupOrder(String id, String pincode) {
        if (mPagerView != null)
            mPagerView.joinGroupOrder(id, pincode);
    }

    @Override
    public void switchTabHistory() {
        if (mPagerView != null) {
            mPagerView.switchTabHistory();
        }
    }

    // The delivery part's entry points (IMainNowActivity). Its order history is the delivery
    // history screen, as the account tab's My delivery history: the history tab is the search tab
    // outside home service.
    @Override
    public void switchToHomeCategory() {
        switchTabHomeCategory();
    }

    @Override
    public void switchToOrderHistory() {
        DNFoodyAction.openHistoryOrderDelivery(this);
    }

    @Override
    public void switchToExpressNowHistory() {
        DNFoodyAction.openMyExpressNow(this);
    }

    @Override
    public void browseRootCategory(DnCategory category) {
        DNFoodyAction.openBrowPlacesShipByDeliveryNow(this, category);
    }

    @Override
    public void switchTabSearch(SearchFragment2.SearchOption searchOption) {
        Log.d(TAG, "switchTabSearch() ");
        if (mPagerView != null) {
            mPagerView.switchTabSearch(searchOption);
        }

        // Outside home service, after switching the pager, this starts MainActivity again with a
        // plain intent.
        if (!GlobalData.getInstance().isHomeService())
            clearTop();
    }

    private void clearTop() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void switchTabNotify(int tabIdx) {
        Log.d(TAG, "switchTabNotify() ");
        if (mPagerView != null) {
            mPagerView.switchTabNotify(tabIdx);
        }
    }

    @Override
    public int getCurrentPageIndex() {
        return mPagerView.getCurrentPage();
    }

    @Override
    public void backFromTabSearch() {
        switchTab(mPagerView.getCurrentPage());
    }

    @Override
    public void backFromTabCollection() {
        switchTab(mPagerView.getCurrentPage());
    }

    @Override
    public void updateHomeIcon(int serviceMode) {
        AppCompatImageView icTabHome = (AppCompatImageView) findViewById(R.id.icTabHome);
        // Marks the home icon selected and sets the icon that HomeScreenPresenter chooses for the
        // given service mode.
        icTabHome.setSelected(true);
        icTabHome.setImageResource(HomeScreenPresenter.getIconHomeServiceMode(serviceMode));
    }

    public void updateOrderHistoryIcon(boolean hasIncoming) {
        ImageView icTabHistory = (ImageView) findViewById(R.id.icTabHistory);

        // Changes the icon only in home-service mode. Otherwise the tab keeps its search icon.
        if (GlobalData.getInstance().isHomeService()) {
            icTabHistory.setImageResource(hasIncoming ? R.drawable.tab_oder_history_have_noti : R.drawable.tab_oder_history);
        }

    }

    /**
     * Reacts to login-response broadcasts from the login flow. A login fetches the social
     * configuration when the user has not set notifications by hand. Both login and logout refresh
     * push registration when UtilFuntions.checkLoginStatusChanged() reports a change, and a login
     * also reloads the balance and card.
     */
    private class LoginStateChangeResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Only ACTION_LOGIN_RESPONSE is registered, so the action equals it here.
            String action = intent.getAction();
            boolean isSuccess = action.equals(LoginConstants.ACTION_LOGIN_RESPONSE);

            LoginState loginStatusResponse = (LoginState) intent.getSerializableExtra("status");
            // Broadcasts without a "status" extra are ignored.
            if (loginStatusResponse == null)
                return;
            if (loginStatusResponse.name().equals(LoginState.STATE_LOGIN.name())) {
                LoginUser loginUser = UserManager.getInstance().getLoginUser();
                if (loginUser != null && !NotificationSettings.getInstance().isManualSetting()) { // login
                    try {
                        // Skipped while an earlier social-config request is still running.
                        if (!UtilFuntions.checkTaskRunning(getSocialConfigTask)) {
                            getSocialConfigTask = new GetSocialConfigTask(MainActivity.this, null);
                            getTaskmanager().executeTaskMultiMode(getSocialConfigTask);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                if (UtilFuntions.checkLoginStatusChanged()) {
                    updateUIBaseLoginStatus();
                    loadAccountBalance();
                    loadCyberCard();
                }
            } else if (loginStatusResponse.name().equals(LoginState.STATE_LOGOUT.name())) {
                if (UtilFuntions.checkLoginStatusChanged()) {
                    updateUIBaseLoginStatus();
                }
            }
        }
    }

    /**
     * Connects to FoodyServiceManager. Once connected it either shows the loading overlay while
     * metadata is missing, or starts an immediate location detection when permission, network and
     * a finished first setup allow it.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder boundService) {
            // Wraps the binder in the AIDL proxy that the rest of the activity calls.
            remoteService = IFoodyService.Stub.asInterface(boundService);
            try {
                if (!GlobalData.getInstance().isAvailable()) {
                    MainActivity.this.showOverlayViewLoading(true);
                } else {
                    InternetOptions internetOptions = new InternetOptions(MainActivity.this);
                    if (PermissionUtils.isGPSPremission(MainActivity.this) && internetOptions.canDetectLocation() && !FoodySettings.getInstance().isFirstSetup()) {
                        remoteService.startDetectLocation(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Set even if the work above threw.
            isBound = true;
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            remoteService = null;
            isBound = false;
        }
    };

    private DetectLocationReceiver detectLocationReceiver = new DetectLocationReceiver() {
        @Override
        public void nextAction() {
            // Location detection finished, so the first-setup and first-detection flags are
            // cleared and the overlay is hidden.
            FoodySettings.getInstance().setFirstSetup(false);
            GlobalData.getInstance().setFirstDetectLocation(false);
            MainActivity.this.showOverlayViewLoading(false);
        }
    };

    private MetadataUpdateReceiver updateMetaReceiver = new MetadataUpdateReceiver() {
        @Override
        protected void nextAction() {
            // Metadata is ready. Location detection is started in non-immediate mode, and then the
            // main view is built. createMainView's guard stops a rebuild on later updates.
            try {
                InternetOptions internetOptions = new InternetOptions(MainActivity.this);
                if (PermissionUtils.isGPSPremission(MainActivity.this) && internetOptions.canDetectLocation()) {
                    try {
                        GlobalData.getInstance().setFirstDetectLocation(true);
                        // remoteService can be null here. The inner catch keeps that failure from
                        // stopping createMainView.
                        remoteService.startDetectLocation(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                createMainView();
                MainActivity.this.showOverlayViewLoading(false);
            } catch (FoodyServiceException e) {
                // A FoodyServiceException while building the view shows the metadata error dialog.
                showDialogGetMetaError();
            }
        }

        @Override
        protected void showDialogGetMetaError() {
            // Skipped when a dialog stored in dlgUpdate is already open.
            if (!UtilFuntions.checkDialogOpening(mThis, dlgUpdate)) {
                showPopupUpdateMetaError();
            }
        }

        @Override
        protected void showDialogRequireUpdate(int httpCode, String titleError, String msgError, String appId) {
            if (!UtilFuntions.checkDialogOpening(mThis, dlgUpdate)) {
                dlgUpdate = QuickDialogs.showDialogRequireUpdate(MainActivity.this, httpCode, titleError, msgError, appId);
            }
        }

        /**
         * show load metadata error dialog when an error occurs
         */
        private void showPopupUpdateMetaError() {
            // Checks connectivity first. With internet, the read-data-error dialog appears and its
            // retry action shows the loading overlay; without internet, the internet-error dialog
            // appears. Either result is kept in dlgUpdate.
            if (!UtilFuntions.checkDialogOpening(MainActivity.this, dlgUpdate)) {
                OnAsyncTaskCallBack<Boolean> callBack = new OnAsyncTaskCallBack<Boolean>() {
                    @Override
                    public void onPostExecute(Boolean isInternetAvailable) {
                        if (isInternetAvailable) {
                            dlgUpdate = QuickDialogs.showDialogReadDataError(MainActivity.this, remoteService
                                    , () -> MainActivity.this.showOverlayViewLoading(true));

                        } else {
                            dlgUpdate = QuickDialogs.showDialogInternetError(MainActivity.this, remoteService);
                        }
                    }
                };
                UtilFuntions.isInternetAvailable(callBack, MainActivity.this);
            }
        }
    };

    private RxScreenshotDetector detector;

    private Branch branch;

    private void onBranchStartAndDecode() {
        // Uses the intent data as it is at call time. navigationActionFromNotifyAndLink resets the
        // intent right after this call, so the error branch's getIntent() can see that empty
        // intent.
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked before showing up
                    try {
                        FLog.i("Branch.io", "start");
                        // Only the "$deeplink_path" value is routed, through the same country and
                        // server check as other links.
                        if (referringParams.has("$deeplink_path")) {
                            String action = referringParams.getString("$deeplink_path");
                            OpenInAppModel openInAppModel = new OpenInAppModel();
                            openInAppModel.setStrUri(action);
                            detectActionFromDeepLinkModel(openInAppModel);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a Branch error, the current intent's link is parsed directly.
                    detectActionFromLink(getIntent());
                    Log.i("Branch.io", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);
    }

    private void getPaymentSetting() {

        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        // Requested only for a logged-in user with no payment settings yet, and only when delivery
        // service is available.
        if (loginUser != null && loginUser.isLoggedIn() && (loginUser.getPaymentSettings() == null || loginUser.getPaymentSettings().size() == 0) && GlobalData.getInstance().hasDeliveryService()) {
            new GetPaymentSettingTask(this, null).executeTaskMultiMode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A share whose action is "res" is tracked either when its result cannot be checked, or
        // when the share completed.
        ShareChooserUtil.handleResultShare(this, requestCode, resultCode, data, (item, info, isCompleted) -> {
            Object name = info.getBranchIOParams().get("action");
            if (ShareManager.SHARE_ACTION_NAME.res.name().equals(name)) {
                if (!ShareManager.shareCanCheckResult(item)) {
                    AppsFlyerTracker.trackShareEvent(item.name);
                } else if (isCompleted) {
                    AppsFlyerTracker.trackShareEvent(item.name);
                }
            }
        });

        // The result is forwarded to the screenshot detector only when one is set.
        if (detector != null) {
            detector.onActivityResult(requestCode, resultCode, data);
        }
    }
}
