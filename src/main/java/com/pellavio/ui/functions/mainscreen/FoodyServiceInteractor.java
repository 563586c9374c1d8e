/*
 * Connects the main screen to the background FoodyServiceManager through IFoodyService and keeps
 * the main screen's loading overlay in step with it. registerServices binds the service and
 * registers the location-detection, metadata-update and GPS-provider receivers; unRegisterServices
 * undoes all of this. The service connection and receivers share remoteService and dlgUpdate. They
 * move through a first-setup flow: metadata is updated, then location is detected, then the
 * first-setup flag is cleared and the UI refreshes. checkUpdateMetadata and
 * checkAndAutoDetectLocation limit server work to once per 15 minutes and once per 3 hours, using
 * timestamps stored in GlobalData.
 */
package com.pellavio.ui.functions.mainscreen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.receivers.GpsLocationReceiver;
import com.pellavio.services.FoodyServiceException;
import com.pellavio.services.FoodyServiceManager;
import com.pellavio.services.IFoodyService;
import com.pellavio.services.location.DetectLocationReceiver;
import com.pellavio.services.updatemeta.MetadataUpdateReceiver;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.tasks.GetMetaLatestUpdateTask;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

public class FoodyServiceInteractor {

    private static final String TAG = FoodyServiceInteractor.class.getName();

    /**
     * Set true on connect and false on disconnect; unbindService uses it together with
     * remoteService to decide whether to unbind.
     */
    private boolean isBound = false;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected.
     */
    private IFoodyService remoteService;
    /**
     * Kept so that checkUpdateMetadata returns early while a previous check is still running.
     */
    private GetMetaLatestUpdateTask getMetaLatestUpdateTask;
    /**
     * Every path that shows a dialog first passes this to UtilFuntions.checkDialogOpening and
     * shows nothing when that returns true.
     */
    private AlertDialog dlgUpdate;
    @NonNull
    private IMainScreenView mainScreen;
    private GpsLocationReceiver gpsLocationReceiver = new GpsLocationReceiver();
    /**
     * If GlobalData is not yet available, the overlay stays up to wait for metadata. Otherwise
     * location detection starts at once, but only with GPS permission, when detection is possible
     * and outside first setup.
     */
    private ServiceConnection uploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            remoteService = IFoodyService.Stub.asInterface(service);
            try {
                if (!GlobalData.getInstance().isAvailable()) {
                    mainScreen.showOverlayViewLoading(true);
                } else {
                    InternetOptions offer = new InternetOptions(mainScreen.getMainActivity());

                    if (PermissionUtils.isGPSPremission(mainScreen.getMainActivity())
                            && offer.canDetectLocation()
                            && !FoodySettings.getInstance().isFirstSetup()) {
                        remoteService.startDetectLocation(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Set even when the try block failed, so the connection still counts as bound for
            // unbinding.
            isBound = true;

            Log.d(TAG, "onFoodyServiceConnected()");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            remoteService = null;
            isBound = false;
            Log.d(TAG, "onFoodyServiceDisconnected");
        }
    };
    /**
     * Ends the first-setup flow: once location detection finishes, the flag is cleared and the
     * screen refreshes and drops its overlay.
     */
    private DetectLocationReceiver detectLocationReceiver = new DetectLocationReceiver() {
        @Override
        public void nextAction() {
            FoodySettings.getInstance().setFirstSetup(false);
            mainScreen.refreshUI();
            mainScreen.showOverlayViewLoading(false);
        }
    };
    /**
     * After a metadata update during first setup, with GPS usable, detection starts with false and
     * the overlay is left for detectLocationReceiver to hide. In every other case the screen
     * refreshes and hides the overlay here.
     */
    private MetadataUpdateReceiver updateMetaReceiver = new MetadataUpdateReceiver() {
        @Override
        protected void nextAction() {
            try {
                InternetOptions offer = new InternetOptions(mainScreen.getMainActivity());
                if (PermissionUtils.isGPSPremission(mainScreen.getMainActivity())
                        && offer.canDetectLocation()
                        && FoodySettings.getInstance().isFirstSetup()) {
                    try {
                        remoteService.startDetectLocation(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    mainScreen.refreshUI();
                    mainScreen.showOverlayViewLoading(false);
                }
            } catch (FoodyServiceException e) {
                showDialogGetMetaError();
            }
        }

        @Override
        protected void showDialogGetMetaError() {
            if (!UtilFuntions.checkDialogOpening(getActivity(), dlgUpdate)) {
                showPopupUpdateMetaError();
            }
        }

        @Override
        protected void showDialogRequireUpdate(int statusCd, String title, String messages, String appId) {
            if (!UtilFuntions.checkDialogOpening(getActivity(), dlgUpdate)) {
                dlgUpdate = QuickDialogs.showDialogRequireUpdate(getActivity(), statusCd,
                        title, messages, appId);
            }
        }

        // Checks connectivity asynchronously, then shows either the read-data error dialog, whose
        // action shows the overlay again, or the internet error dialog.
        private void showPopupUpdateMetaError() {
            if (!UtilFuntions.checkDialogOpening(getActivity(), dlgUpdate)) {
                OnAsyncTaskCallBack<Boolean> callback = new OnAsyncTaskCallBack<Boolean>() {
                    @Override
                    public void onPostExecute(Boolean pIsInternetConnAvailable) {
                        if (pIsInternetConnAvailable) {
                            dlgUpdate = QuickDialogs.showDialogReadDataError(getActivity(), remoteService,
                                    () -> mainScreen.showOverlayViewLoading(true));
                        } else {
                            dlgUpdate = QuickDialogs.showDialogInternetError(getActivity(), remoteService);
                        }
                    }
                };
                UtilFuntions.isInternetAvailable(callback, mainScreen.getMainActivity());
            }
        }
    };

    public FoodyServiceInteractor(@NonNull IMainScreenView mainScreen) {
        this.mainScreen = mainScreen;
    }

    /**
     * Binding comes first; the three receivers are registered on the main activity, so each call
     * needs a matching unRegisterServices.
     */
    public void registerServices() {
        bindService();

        detectLocationReceiver.register(getActivity());
        updateMetaReceiver.register(getActivity());
        getActivity().registerReceiver(gpsLocationReceiver,
                new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    /**
     * Each unregister has its own try, so one receiver that was never registered does not stop the
     * others or the final unbind.
     */
    public void unRegisterServices() {
        try {
            detectLocationReceiver.unregister(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            updateMetaReceiver.unregister(getActivity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            getActivity().unregisterReceiver(gpsLocationReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        unbindService();
    }

    /**
     * Throttle: with the stored time missing, the default "0" makes the elapsed minutes huge, so
     * the check runs. A check 10 minutes old gives minute = 10 and is skipped unless forced; one
     * 20 minutes old runs.
     */
    public void checkUpdateMetadata(boolean isForceCheck) {
        if (UtilFuntions.checkTaskRunning(getMetaLatestUpdateTask)) return;
        long lastTimeRead = NumberParseUtils.newInstance().parseLong(GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), "0"));
        long miliseconds = System.currentTimeMillis() - lastTimeRead;
        float minute = miliseconds / (1000 * 60f);

        // Only query the server when the last check is older than 15 minutes, or when forced
        if (lastTimeRead <= -1 || !(minute < 15) || isForceCheck) {
            Log.d(TAG, "checkUpdateMetadata()");
            if (UtilFuntions.checkTaskRunning(getMetaLatestUpdateTask))
                return;

            getMetaLatestUpdateTask = new GetMetaLatestUpdateTask(mainScreen.getMainActivity()) {

                @Override
                protected void onPostExecuteOverride(Integer result) {
                    // The timestamp is written on every completion, including result 0, so the
                    // 15-minute window counts from the last finished check.
                    GlobalData.getInstance().setValue(GlobalData.LocalDbFields.str_last_time_update_metadata.name(), String.valueOf(System.currentTimeMillis()));
                    if (result != 0) {
                        try {
                            // With no service yet, this round only binds and starts no update.
                            // Otherwise result 1 starts the primary update, 2 and 3 start the
                            // secondary one, and any other non-zero result starts no update but
                            // still shows the overlay.
                            if (remoteService == null) {
                                bindService();
                            } else {
                                switch (result) {
                                    case 1:
                                        remoteService.startUpdatePriMetaData();
                                        break;
                                    case 2:
                                        remoteService.startUpdate2ndMetaData();
                                        break;
                                    case 3:
                                        remoteService.startUpdate2ndMetaData();
                                        break;
                                }

                                mainScreen.showOverlayViewLoading(true);
                            }
                        } catch (Exception ex) {
                            // If the update call throws while GlobalData is still unavailable, the
                            // service is asked to read metadata from its cache instead.
                            if (!GlobalData.getInstance().isAvailable()) {
                                try {
                                    remoteService.startReadMetaDataFromCache();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            ex.printStackTrace();
                        }
                    }
                }
            };
            getMetaLatestUpdateTask.executeTaskMultiMode();
        }
    }

    /**
     * Hours are whole numbers from integer division, so 2h59m gives hour = 2 and nothing runs.
     * Detection restarts only at 3 hours or more, or when no time is stored. Any exception, such
     * as one from a service that is not yet connected, is ignored.
     */
    public void checkAndAutoDetectLocation() {
        try {
            long lastTimeRead = NumberParseUtils.newInstance().parseLong(GlobalData.getInstance().getValueString(GlobalData.LocalDbFields.str_last_time_detect_location.name(), "0"));
            long miliseconds = System.currentTimeMillis() - lastTimeRead;
            int hour = (int) (miliseconds / (1000 * 60 * 60));

            if (lastTimeRead <= 0 || hour >= 3) {
                InternetOptions offer = new InternetOptions(mainScreen.getMainActivity());
                if (PermissionUtils.isGPSPremission(mainScreen.getMainActivity())
                        && offer.canDetectLocation()
                        && !FoodySettings.getInstance().isFirstSetup()) {
                    remoteService.startDetectLocation(true);
                }
            }
        } catch (Exception eg) {
        }
    }

    /**
     * The overlay is shown only when detection was actually started and was asked to run now.
     */
    public void startDetectLocation(boolean isNow) {
        boolean isDetectLocation = UtilFuntions.detectLocation(getActivity(), remoteService, isNow, null);
        if (isDetectLocation && isNow)
            mainScreen.showOverlayViewLoading(true);
    }

    public void hiddenPopupDetectLocation() {
        if (detectLocationReceiver != null) {
            detectLocationReceiver.hiddenPopup();
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the result arrives later in
     * uploadServiceConnection.
     */
    public void bindService() {
        getActivity().bindService(new Intent(getActivity(), FoodyServiceManager.class), uploadServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        // Unbinds only when a connection was made or a service reference is held.
        if (isBound || remoteService != null) {
            getActivity().unbindService(uploadServiceConnection);
        }
    }

    private FragmentActivity getActivity() {
        return mainScreen.getMainActivity();
    }
}
