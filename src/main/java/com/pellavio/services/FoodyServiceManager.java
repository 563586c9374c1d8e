/*
 * Long-running service that owns the upload, metadata-update, location-detection and
 * offline-collection managers and exposes them to clients through the IFoodyService binder.
 * onCreate builds and starts them once, guarded by the static isServiceCreated flag that
 * AutoRestartFoodyService also reads. onDestroy stops them, clears that flag, destroys the Paper
 * book and broadcasts AUTO_RESTART_SERVICE so the restart receiver can bring the service back. A
 * private receiver reacts to login responses by loading cached upload requests and starting
 * offline collection, or on logout by hiding uploads and stopping collection.
 */
package com.pellavio.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.LoginState;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.UserManager;
import com.pellavio.services.location.DetectLocationManager;
import com.pellavio.services.offline.CollectionOfflineManager;
import com.pellavio.services.updatemeta.UpdateMetadataManager;
import com.pellavio.services.upload.UploadServiceManager;
import com.pellavio.utils.FoodySettings;

import hugo.weaving.DebugLog;

import io.paperdb.Paper;

import java.util.concurrent.atomic.AtomicBoolean;

public class FoodyServiceManager extends Service {
    public static final String TAG = "FoodyServiceManager";
    public static final String AUTO_RESTART_SERVICE = "FoodyServiceManagerKilled";

    /**
     * The flag is static, so it outlives any one service object. It is true from the first
     * onCreate until onDestroy, and while it stays true a later onCreate in the same process skips
     * all setup, leaving that instance's managers null.
     */
    public static AtomicBoolean isServiceCreated = new AtomicBoolean(false);

    private UpdateMetadataManager updateMetadataManager;
    private DetectLocationManager detectLocationManager;
    private UploadServiceManager uploadManager;
    private CollectionOfflineManager collectionOfflineManager;

    /**
     * The receiver is created with the service but registered only in onCreate. The try blocks
     * around register and unregister absorb the exception thrown when unregistering a receiver
     * that was never registered.
     */
    private LoginStateChangeResponseReceiver loginResponseReceiver = new LoginStateChangeResponseReceiver();

    /**
     * Binder implementation returned to every client from onBind. Each method null-checks the
     * manager it needs, because the fields stay null when onCreate skipped setup.
     */
    private IFoodyService.Stub remoteServiceStub = new IFoodyService.Stub() {
        @Override
        public void onStart() throws RemoteException {
            if (uploadManager != null) uploadManager.onStart();
            if (updateMetadataManager != null) updateMetadataManager.onStart();
            if (detectLocationManager != null) detectLocationManager.onStart();
        }

        @Override
        public void onStop() throws RemoteException {
            if (uploadManager != null) uploadManager.onStop();
            if (updateMetadataManager != null) updateMetadataManager.onStop();
            if (detectLocationManager != null) detectLocationManager.onStop();
        }

        @Override
        public void startUpdatePriMetaData() throws RemoteException {
            Log.d(TAG, "startUpdatePriMetaData()");
            // The method proceeds only when the upload manager exists and is started. While
            // uploads are stopped, the primary update is skipped, not deferred.
            if (uploadManager == null || !uploadManager.isStarted()) return;
            if (uploadManager.isStarted()) updateMetadataManager.updatePriMetadata();
            else updateMetadataManager.onStart();
        }

        @Override
        public void startUpdate2ndMetaData() throws RemoteException {
            Log.d(TAG, "startUpdate2ndMetaData()");
            if (uploadManager == null) return;
            // The check is on the upload manager's started state, not the metadata manager's. When
            // uploads are stopped, it starts the metadata manager instead of requesting the
            // secondary update.
            if (uploadManager.isStarted()) {
                updateMetadataManager.updateSecondMetadata();
            } else {
                updateMetadataManager.onStart();
            }
        }

        @Override
        public void startUpdateBothMetaData() throws RemoteException {
            Log.d(TAG, "startUpdateBothMetaData()");
            if (uploadManager == null) return;
            // While uploads are started, it requests primary and then secondary metadata, in that
            // order.
            if (uploadManager.isStarted()) {
                updateMetadataManager.updatePriMetadata();
                updateMetadataManager.updateSecondMetadata();
            } else {
                updateMetadataManager.onStart();
            }
        }

        @Override
        public void startReadMetaDataFromCache() throws RemoteException {
            if (uploadManager == null) return;
            if (uploadManager.isStarted()) {
                // Reads from the cache only what GlobalData does not already hold, so a primary or
                // secondary set that is already loaded is not read again.
                if (GlobalData.getInstance().getMetaData() == null) {
                    updateMetadataManager.readPriMetadataFromCache();
                }
                if (GlobalData.getInstance().getSecondaryMetaData() == null) {
                    updateMetadataManager.readSecondMetadataFromCache();
                }
            } else {
                updateMetadataManager.onStart();
            }
        }

        @Override
        public void startDetectLocation(boolean isAutoDetect) throws RemoteException {
            if (detectLocationManager != null) {
                // On a stopped detector this call only starts it, and isAutoDetect is not passed
                // on in that case.
                if (detectLocationManager.isStarted()) detectLocationManager.startDetectLocation(isAutoDetect);
                else detectLocationManager.onStart();
            }
        }

        @Override
        public void stopDetectLocation() throws RemoteException {
        }

        @Override
        public void retryRequest(String requestID) {
            if (uploadManager != null) {
                // Unlike the metadata calls, the request operations start a stopped upload manager
                // and then still perform the action, so the call is not lost. resetRequest,
                // retryUpload and removeUpload follow the same pattern.
                if (uploadManager.isStarted())
                    uploadManager.retryRequest(requestID);
                else {
                    uploadManager.onStart();
                    uploadManager.retryRequest(requestID);
                }
            }
        }

        @Override
        public void resetRequest(String requestID) throws RemoteException {
            if (uploadManager != null) {
                if (uploadManager.isStarted())
                    uploadManager.resetRequest(requestID);
                else {
                    uploadManager.onStart();
                    uploadManager.resetRequest(requestID);
                }
            }
        }

        @Override
        public void retryUpload(String requestID, String uploadID) {
            if (uploadManager != null) {
                if (uploadManager.isStarted())
                    uploadManager.retryUpload(requestID, uploadID);
                else {
                    uploadManager.onStart();
                    uploadManager.retryUpload(requestID, uploadID);
                }
            }
        }

        @Override
        public void removeUpload(String requestId, String uploadID) throws RemoteException {
            if (uploadManager != null) {
                if (uploadManager.isStarted())
                    uploadManager.removeUpload(requestId, uploadID);
                else {
                    uploadManager.onStart();
                    uploadManager.removeUpload(requestId, uploadID);
                }
            }
        }
    };

    @Override public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        return remoteServiceStub;
    }

    @Override public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        // The flag is set before any work begins, so an exception during setup leaves it true
        // until onDestroy.
        if (!isServiceCreated.get()) {
            isServiceCreated.set(true);
            if (uploadManager == null) uploadManager = new UploadServiceManager(this);
            if (updateMetadataManager == null) updateMetadataManager = new UpdateMetadataManager(this);
            if (detectLocationManager == null) detectLocationManager = new DetectLocationManager(this);
            if (collectionOfflineManager == null) collectionOfflineManager = new CollectionOfflineManager();

            // Uploads always start here. Location detection and metadata updates start only once
            // FoodySettings reports the app as installed.
            uploadManager.onStart();

            if (FoodySettings.getInstance().isAppInstalled()) {
                detectLocationManager.onStart();
                updateMetadataManager.onStart();
            }
            try {
                // Registration comes after the managers are built, so a login broadcast handled
                // after this point finds them in place.
                registerReceiver(loginResponseReceiver, new IntentFilter(LoginConstants.ACTION_LOGIN_RESPONSE));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // The flag is cleared before the broadcast below, so AutoRestartFoodyService sees the
        // service as gone and starts a new one.
        isServiceCreated.set(false);
        if (uploadManager != null) uploadManager.onStop();
        if (updateMetadataManager != null) updateMetadataManager.onStop();
        if (detectLocationManager != null) detectLocationManager.onStop();
        try {
            unregisterReceiver(loginResponseReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Paper.book().destroy();
        // AutoRestartFoodyService accepts this action and restarts the service when the flag is
        // false.
        Intent autoRestartService = new Intent(AUTO_RESTART_SERVICE);
        sendBroadcast(autoRestartService);
    }

    /**
     * Reads a LoginState from the "status" extra of login-response broadcasts. A null intent, a
     * missing status, or any state other than login or logout is ignored.
     */
    private class LoginStateChangeResponseReceiver extends BroadcastReceiver {
        @Override @DebugLog public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            LoginState loginStatusResponse = (LoginState) intent.getSerializableExtra("status");
            if (loginStatusResponse == null) return;
            if (loginStatusResponse.equals(LoginState.STATE_LOGIN)) {
                LoginUser currentUser = UserManager.getInstance().getLoginUser();
                // A login with no current user does nothing, so cached requests are loaded only
                // for a known user.
                if (currentUser == null) return;
                if (uploadManager != null) uploadManager.loadAllRequestFromCache();
                if (collectionOfflineManager != null) {
                    collectionOfflineManager.onStart();
                }
            } else if (loginStatusResponse.equals(LoginState.STATE_LOGOUT)) {
                // Logout hides the upload manager rather than stopping it, and stops offline
                // collection.
                if (uploadManager != null) uploadManager.hideUploadManager();
                if (collectionOfflineManager != null) {
                    collectionOfflineManager.onStop();
                }
            }
        }
    }
}
