/*
 * Splash screen that holds the user until app metadata is in memory, then opens MainActivity and
 * finishes. On the first install it runs LanguageDefaultActivity for result; otherwise it starts
 * and binds FoodyServiceManager and asks the remote service either to download both metadata sets
 * or to read them from cache. The metadata and location receivers call back into nextActivity,
 * which may run location detection on first setup before starting MainActivity. Navigation is
 * blocked while dlgUpdate is showing or popupRequireLocationShowing is set, and retryCounter
 * limits automatic metadata retries.
 */
package com.pellavio.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pellavio.base.LocaleHelper;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.id.activity.R;
import com.pellavio.login.realm.LoginUserRepository;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.location.DetectLocationReceiver;
import com.pellavio.services.updatemeta.MetadataCacheUtils;
import com.pellavio.services.updatemeta.MetadataUpdateReceiver;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.appdefaults.LanguageDefaultActivity;
import com.pellavio.utils.CacheUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;

public class NewFlashActivity extends AppCompatActivity {
    private static final String TAG = "NewFlashActivity";
    /**
     * Static handle to the most recently created instance, assigned near the end of onCreate; it
     * stays null if onCreate finished early.
     */
    private static NewFlashActivity sInstance;
    /**
     * While true, nextActivity does not open MainActivity; startDetectLocation sets it and its
     * callback clears it.
     */
    private boolean popupRequireLocationShowing = false;
    /**
     * Single shared dialog slot: update, read-error and internet-error dialogs all land here, and
     * startMainActivity refuses to navigate while it is showing.
     */
    private AlertDialog dlgUpdate;
    private Handler handler;
    private Runnable textRunnable;
    private TextView loadingStatus;
    private boolean isBound = false;
    /**
     * Guards receiver registration, which both onCreate and onResume attempt, so the receivers are
     * registered only once.
     */
    private boolean isRegisteredServices = false;
    /**
     * Holds the result of DetectLocationReceiver.register so onDestroy unregisters that receiver
     * only if registration reported success.
     */
    private boolean isRegisterDetectLocationService = false;

    private IFoodyService remoteService;

    /**
     * Counts automatic metadata retries after an error broadcast; it is never reset in this class.
     */
    private int retryCounter = 0;
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            // Both metadata branches below use the same rule as onResume: download both sets when
            // neither cached update time exists or this is the first setup, otherwise read from
            // cache. For example, a first setup with cached times present still downloads.
            remoteService = IFoodyService.Stub.asInterface(boundService);
            try {
                // Skipped when metadata is already in memory or the app is not installed yet, so
                // the language-selection flow is not raced by a metadata load.
                if (!GlobalData.getInstance().isAvailable() && FoodySettings.getInstance().isAppInstalled()) {
                    String cachedLastUpdate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_meta_lastest_update_time.name());
                    String cached2ndLastUpdate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_second_meta_lastest_update_time.name());
                    if ((TextUtils.isEmpty(cachedLastUpdate) && TextUtils.isEmpty(cached2ndLastUpdate))
                            || FoodySettings.getInstance().isFirstSetup())
                        remoteService.startUpdateBothMetaData();
                    else
                        remoteService.startReadMetaDataFromCache();
                }
            } catch (Exception e) {
                showPopupUpdateMetaError();
            }
            // Set even when the metadata request threw, so onDestroy still unbinds the connection.
            isBound = true;
            FLog.d("NewFlashActivity", "onFoodyServiceConnected()");

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            remoteService = null;
            isBound = false;
            FLog.d("NewFlashActivity", "onFoodyServiceDisconnected");
        }
    };

    private DetectLocationReceiver detectLocationReceiver = new DetectLocationReceiver() {
        @Override
        public void nextAction() {
            nextActivity();
        }
    };

    private MetadataUpdateReceiver updateMetadataReceiver = new MetadataUpdateReceiver() {

        @Override
        protected void nextAction() {
            nextActivity();
        }

        @Override
        protected void showDialogGetMetaError() {
            try {
                // Retries while the counter is 0, 1, 2 or 3, which is four retries; the fifth
                // error, or an error with no bound service, shows the error popup instead.
                if (retryCounter <= 3 && remoteService != null) {
                    retryCounter++;
                    remoteService.startUpdateBothMetaData();
                } else {
                    showPopupUpdateMetaError();
                }
            } catch (RemoteException e) {
                showPopupUpdateMetaError();
            }
        }

        @Override
        protected void showDialogRequireUpdate(int httpCode, String titleError, String msgError,
                                               String appId) {
            // Shows the update dialog only if no dialog is already open in the shared slot.
            if (!UtilFuntions.checkDialogOpening(NewFlashActivity.this, dlgUpdate)) {
                dlgUpdate = QuickDialogs.showDialogRequireUpdate(NewFlashActivity.this, httpCode, titleError,
                        msgError, appId);
            }
        }
    };

    public static NewFlashActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an existing task to the front, this new splash instance closes
        // at once so that it does not start a second loading flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            Log.d("NewFlashActivity", "Into class NewFlashActivity");

            FoodySettings foodySettings = FoodySettings.getInstance() != null ? FoodySettings.getInstance() : null;

            String serverCode = foodySettings.getServerCode() != null ? foodySettings.getServerCode() : "";

            // Only the server code matching the Vietnam setting gets the alternate layout and the
            // animated loading text; other codes use the plain layout, which has no animation.
            if (serverCode.equalsIgnoreCase(FoodySettings.VIETNAM.getCountry())) {
                setContentView(R.layout.new_splash2);
                loadingTextAnimation();
            } else {
                setContentView(R.layout.new_splash);
            }

            if (!isRegisteredServices) {
                try {
                    updateMetadataReceiver.register(this);
                    isRegisterDetectLocationService = detectLocationReceiver.register(this);
                    isRegisteredServices = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Runs once per change of the stored app version: it clears the metadata cache, saves
            // the current version, and deletes saved login users, so the next launch skips this
            // block.
            if (TextUtils.isEmpty(FoodySettings.getInstance().getAppVersion())
                    || !FoodySettings.getInstance().getAppVersion().equals("4.0.5")) {
                MetadataCacheUtils.clearCache();
                FoodySettings.getInstance().setAppVersion("4.0.5");
                try {
                    LoginUserRepository.getInstance().deleteAllLoginUser();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (!FoodySettings.getInstance().isAppInstalled()) {
                // Request code 0xe2 is matched in onActivityResult, which restarts this activity
                // after the language choice succeeds.
                startActivityForResult(new Intent(this, LanguageDefaultActivity.class), 0xe2);
            } else {
                CustomApplication.getInstance().sendViewGoogleAnalytic(getScreenName());

                // Fast path: when metadata is already loaded and this is not the first setup,
                // navigation starts without waiting for the service.
                if (GlobalData.getInstance().isAvailable() && FoodySettings.getInstance().isAppInstalled()&& !FoodySettings.getInstance().isFirstSetup()) {
                    popupRequireLocationShowing = false;
                    nextActivity();
                }
            }

            sInstance = this;

            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One-time reset gated on the stored version code; after resetData, the constant is stored
        // so that the block does not run again.
        if (FoodySettings.getInstance().getVersionCode() < 2917) {
            try {
                CustomApplication.getInstance().resetData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            FoodySettings.getInstance().setVersionCode(2917);
        }

        System.currentTimeMillis();

        // A dialog created earlier but no longer visible is shown again, and it keeps blocking
        // navigation.
        if (dlgUpdate != null && !dlgUpdate.isShowing()) {
            dlgUpdate.show();
        }

        // The service is started only if its created flag is false; BIND_AUTO_CREATE below would
        // also create it, but starting it keeps it alive beyond this binding.
        if (!FoodyServiceManager.isServiceCreated.get()) {
            Intent i = new Intent(this, FoodyServiceManager.class);
            startService(i);
        }

        if (!isRegisteredServices) {
            try {
                updateMetadataReceiver.register(this);
                isRegisterDetectLocationService = detectLocationReceiver.register(this);
                isRegisteredServices = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (!GlobalData.getInstance().isAvailable())
        {
            try {
                // With no binder yet, the metadata request is deferred to onServiceConnected; with
                // a live binder, it is made directly here.
                if (remoteService == null) {
                    Intent intent = new Intent(this, FoodyServiceManager.class);
                    bindService(intent, uploadServiceConnection, BIND_AUTO_CREATE);
                } else {
                    if (FoodySettings.getInstance().isAppInstalled()) {
                        String cachedLastUpdate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_meta_lastest_update_time.name());
                        String cached2ndLastUpdate = GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_second_meta_lastest_update_time.name());

                        if ((TextUtils.isEmpty(cachedLastUpdate) && TextUtils.isEmpty(cached2ndLastUpdate))
                                || FoodySettings.getInstance().isFirstSetup())
                            remoteService.startUpdateBothMetaData();
                        else
                            remoteService.startReadMetaDataFromCache();
                    }
                }
            } catch (Exception e) {
                showPopupUpdateMetaError();
            }
        } else {
            // Metadata is already in memory, so it goes straight to the navigation checks.
            if (GlobalData.getInstance().isAvailable()) {
                nextActivity();
            }
        }
        UtilFuntions.trackFacebookInstall(getIntent(), getScreenName());
        System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (handler != null) {
                handler.removeCallbacks(textRunnable);
            }
            if (dlgUpdate != null && dlgUpdate.isShowing()) {
                dlgUpdate.dismiss();
            }
            if (isBound) {
                // Unbinding only when connected avoids an IllegalArgumentException for a
                // connection that was never bound.
                unbindService(uploadServiceConnection);
            }
            updateMetadataReceiver.unregister(this);
            if (isRegisterDetectLocationService) {
                detectLocationReceiver.unregister(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful language choice, it finishes and relaunches with the same intent, so
        // onCreate runs again with the app marked installed.
        if (resultCode == RESULT_OK && requestCode == 0xe2) {
            try {
                initData();
                finish();
                startActivity(getIntent());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // Request 219 returns from a location prompt: if location still cannot be detected it
        // moves on; otherwise it restarts detection only on the first setup with no stored
        // detection time and GPS permission.
        if (requestCode == 219) {
            popupRequireLocationShowing = false;
            InternetOptions internetOptions = new InternetOptions(this);
            if (internetOptions.canDetectLocation()) {
                long last = NumberParseUtils.newInstance().parseLong(GlobalData.
                        getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_detect_location.name(), "0"));
                if (last == 0 && PermissionUtils.isGPSPremission(this)
                        && FoodySettings.getInstance().isFirstSetup()) {
                    startDetectLocation();
                }
            }else {
                nextActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // It proceeds whatever the grant results are; denying permission does not block entry to
        // the app.
        if (requestCode == 219) {
            nextActivity();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Key code 4 is KEYCODE_BACK: the task is sent to the background instead of finishing
            // the splash, so loading continues.
            case 4:
                moveTaskToBack(true);
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    private void initView() {
        TextView txtCopyRight = findViewById(R.id.txtCopyright);
        txtCopyRight.setText(R.string.NEW_SPLASH_COPYWRIGHT);

        TextView txtVer = findViewById(R.id.txtVersion);
        txtVer.setText("Version 4.0.5");

    }

    private void setTextLoad(CharSequence text) {
        runOnUiThread(() -> {
            // The view is looked up on the UI thread on every update, so this works only with the
            // layout that contains txtStatusLoading.
            loadingStatus = findViewById(R.id.txtStatusLoading);
            loadingStatus.setText(text);
        });

    }

    // Cycles the loading text every 100 ms
    private void loadingTextAnimation() {
        // Creates the handler and runnable only once; onStop and onDestroy remove the pending
        // callback.
        if (handler == null) {

            handler = new Handler(Looper.getMainLooper());
            textRunnable = new Runnable() {
                int loadingIndex = 0;
                @Override
                public void run() {
                    // Each text is held for five ticks, about 500 ms. At index 20 the text is left
                    // unchanged, the index is reset, and the increment makes it 1, so later cycles
                    // show the first text for four ticks.
                    if (loadingIndex >= 0 && loadingIndex < 5) {
                        setTextLoad(FUtils.getString(R.string.loading));
                    } else if (loadingIndex >= 5 && loadingIndex < 10) {
                        setTextLoad(FUtils.getString(R.string.loading1));
                    } else if (loadingIndex >= 10 && loadingIndex < 15) {
                        setTextLoad(FUtils.getString(R.string.loading2));
                    } else if (loadingIndex >= 15 && loadingIndex < 20) {
                        setTextLoad(FUtils.getString(R.string.loading3));
                    } else {
                        loadingIndex = 0;
                    }
                    loadingIndex++;
                    handler.postDelayed(this, 100);

                }
            };
            handler.post(textRunnable);
        }
    }

    private void initData() {
        try {
            // Reached after the language result; if the app is still not installed, the language
            // screen is requested again.
            if (!FoodySettings.getInstance().isAppInstalled()) {
                startActivityForResult(new Intent(this, LanguageDefaultActivity.class), 0xe2);
            } else {
                CacheUtils.checkVersionCacheDir();
                CustomApplication.getInstance().loadSavedLanguage();
            }
        } catch (Exception ex) {
            // Any failure while loading the cache or language shows the read-data error dialog,
            // unless a dialog is already open.
            if (!UtilFuntions.checkDialogOpening(this, dlgUpdate)) {
                dlgUpdate = QuickDialogs.showDialogReadDataError(NewFlashActivity.this, remoteService, null);
            }
            FLog.e(TAG, "Load Metadata Error: " + ex.getMessage());
        }
    }

    /**
     * Synchronized because the receivers and lifecycle methods can all call it. It does nothing
     * until the app is installed and metadata is non-null.
     */
    private synchronized void nextActivity() {
        CustomApplication.getInstance().loadSavedLanguage();
        if (FoodySettings.getInstance().isAppInstalled() && GlobalData.getInstance().getMetaData() != null) {
            // A missing detection time defaults to "0", so 0 means location was never detected.
            // For example, on the first setup with GPS permission and last == 0, it detects
            // location instead of navigating.
            long last = NumberParseUtils.newInstance().parseLong(GlobalData.
                    getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_detect_location.name(), "0"));
            if (last == 0 && PermissionUtils.isGPSPremission(NewFlashActivity.this)
                    && FoodySettings.getInstance().isFirstSetup()) {
                startDetectLocation();
            } else if (!popupRequireLocationShowing) {
                // The first-setup flag is cleared only here, right before leaving, so an
                // interrupted first launch still downloads metadata on the next start.
                FoodySettings.getInstance().setFirstSetup(false);
                startMainActivity();
            }
        }
    }

    private void startMainActivity() {
        // Even after nextActivity approves, navigation waits while a dialog is showing or metadata
        // is not in memory. Finishing keeps the back button from returning to the splash.
        if (dlgUpdate == null || !dlgUpdate.isShowing()) {
            if (GlobalData.getInstance().isAvailable()) {
                final Intent intent = new Intent(NewFlashActivity.this, MainActivity.class);
                intent.putExtra("startFromFlash", true);
                startActivity(intent);

                finish();
            }
        }
    }
    
    private void startDetectLocation() {
        // A false result from UtilFuntions.startDetectLocation marks the location popup as
        // showing, which makes nextActivity hold off; the callback clears the flag and opens
        // MainActivity itself.
        popupRequireLocationShowing = !UtilFuntions.startDetectLocation(this, remoteService, true, true, () -> {
            popupRequireLocationShowing = false;
            startMainActivity();
        });
    }

    private void showPopupUpdateMetaError() {
        // Skipped if a dialog is already open. Otherwise the internet check runs asynchronously,
        // and dlgUpdate is assigned only in the callback.
        if (!UtilFuntions.checkDialogOpening(NewFlashActivity.this,
                dlgUpdate)) {

            OnAsyncTaskCallBack<Boolean> callBack = new OnAsyncTaskCallBack<Boolean>() {
                @Override
                public void onPostExecute(Boolean aBoolean) {
                    // A reachable network points to a data problem, so the read-data dialog is
                    // shown; otherwise the internet-error dialog is shown. Both receive
                    // remoteService, which may be null.
                    if (aBoolean) {
                        dlgUpdate = QuickDialogs.showDialogReadDataError(
                                NewFlashActivity.this, remoteService, null);
                    } else {
                        dlgUpdate = QuickDialogs.showDialogInternetError(
                                NewFlashActivity.this, remoteService);
                    }
                }
            };

            UtilFuntions.isInternetAvailable(callBack, this);
        }
    }

    private String getScreenName() {
        return "Flash Screen";
    }

    public Action getIndexApiAction() {
        return Actions.newView("NewFlash", "http://[ENTER-YOUR-URL-HERE]");
    }

    @Override
    public void onStart() {
        super.onStart();

        FirebaseUserActions.getInstance().start(getIndexApiAction());
    }

    @Override
    public void onStop() {
        // Ends the Firebase user action begun in onStart and stops the loading-text ticks while
        // the screen is not visible.
        FirebaseUserActions.getInstance().end(getIndexApiAction());
        if (handler != null) {
            handler.removeCallbacks(textRunnable);
        }
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language code so resources resolve in the user's
        // language before any layout is inflated.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, FoodySettings.getInstance().getLanguageCode()));
    }
}
