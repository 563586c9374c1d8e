/*
 * Loads the primary metadata into DNGlobalData, from the Paper cache or from DNCloudService, and
 * reports the outcome through a broadcast whose extras carry a status, HTTP code, error title,
 * error message and app id. start() chooses the route. With a cached copy it runs
 * GetMetaLatestUpdateTask, which compares the server's latest-update stamp with the stored one and
 * then fetches again or reads the cache; without one it fetches directly. The two primary-load
 * tasks share the getPriMetadata slot and the getPriMetaRunning flag, so a new load is normally
 * refused while one runs. A failed primary load broadcasts an error, while a successful one
 * broadcasts only when secondary metadata is also available, and each broadcast clears isStarted
 * so start() may run again.
 */
package com.pellavio.deliverynow.common.services.updatemeta;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.responses.MetaDataResponse;
import com.pellavio.deliverynow.common.responses.MetaLatestUpdateResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;

import io.paperdb.Paper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DNUpdateMetadataManager {
    private static final String TAG = DNUpdateMetadataManager.class.getName();

    //region ACTIONS
    private static final String BROADCAST_ACTION_UPDATE_METADATA = ApplicationConfigs.getInstance().getApplicationId() + ".services.updatemeta";
    /**
     * Appends the application id to a constant that already begins with it, so the action reads
     * <id>.services.updatemeta<id>; receivers must register for this value, not the bare constant.
     */
    public static String getActionBroadcast() {
        return BROADCAST_ACTION_UPDATE_METADATA + ApplicationConfigs.getInstance().getApplicationId();
    }

    /**
     * Extra keys filled by sendBroadcastComplete: the HTTP code goes under META_RESPONSE_STATUS,
     * and STATUS_COMPLETED or STATUS_ERROR goes under STATUS.
     */
    public static final String META_RESPONSE_STATUS = "responseStatus";
    public static final String META_RESPONSE_TITLE_ERROR = "titleError";
    public static final String META_RESPONSE_MSG_ERROR = "msgError";
    public static final String META_RESPONSE_APP_ID = "deliveryNowAppId";

    public static final int STATUS_COMPLETED = 0;
    public static final int STATUS_ERROR = 1;
    public static String STATUS = "uploadStatus";
    //endregion

    private Activity activity;
    /**
     * Holds whichever primary-load task was started last, network or cache, so restart() and
     * updatePriMetadata() can cancel it.
     */
    private BaseBackgroundAsyncTask getPriMetadata;
    /**
     * True from a primary-load task's onPreExecuteOverride until its onPostExecuteOverride or
     * restart(); it is checked to avoid starting a second load.
     */
    private AtomicBoolean getPriMetaRunning = new AtomicBoolean(false);
    private AtomicBoolean getSecondMetaRunning = new AtomicBoolean(false);
    private AtomicBoolean getBackgroundMetaRunning = new AtomicBoolean(false);
    private GetMetaLatestUpdateTask getMetaLatestUpdate;
    /**
     * Set once start() has launched work and cleared by sendBroadcastComplete, so repeated start()
     * calls do nothing until a result has been broadcast.
     */
    private boolean isStarted = false;

    public DNUpdateMetadataManager(Activity activity){
        this.activity = activity;
    }

    public synchronized void start() {
        if(!isStarted) {
            // Paper must be initialised with a context before the cache check below and before any
            // task reads or writes the store.
            Paper.init(activity);
            if (DNMetadataUtils.isPriMetaCacheExists()) { //already exists metadata
                autoUpdateMetadata();
            } else {
                updatePriMetadata();
            }
            isStarted = true;
        }
    }

    public synchronized void restart() {
        // isStarted is cleared first so the closing start() runs even if no broadcast was sent.
        // The primary flag is reset so the new load is not refused.
        isStarted = false;
        DNUtilFuntions.checkAndCancelTasks(getPriMetadata);
        getPriMetaRunning.set(false);
        DNUtilFuntions.checkAndCancelTasks(getMetaLatestUpdate);
        start();
    }

    /**
     * Unlike start(), this uses the cache without asking the server whether it is stale.
     */
    public synchronized void loadMetadata(){
        if(DNMetadataUtils.isPriMetaCacheExists())
            readPriMetadataFromCache();
        else updatePriMetadata();
    }

    public synchronized void updatePriMetadata() {
        // While a load runs, a new request is ignored, except during first setup, when the running
        // task is cancelled and replaced.
        if(getPriMetaRunning.get()) {
            if(!FoodySettings.getInstance().isFirstSetup()) return;
            DNUtilFuntions.checkAndCancelTasks(getPriMetadata);
        }

        Log.d(TAG, "updatePriMetadata()");
        getPriMetadata = new GetPriMetadataTask();
        DNUtilFuntions.executeTaskMultiMode(getPriMetadata);
    }

    /**
     * Network load that installs the metadata globally in doInBackgroundOverride and saves it to
     * the cache in onPostExecuteOverride.
     */
    class GetPriMetadataTask extends BaseBackgroundAsyncTask<Object, Void, PrimaryMetadata> {
        /**
         * Copied from the response so the error broadcast can report them; they stay 0 and empty
         * when no response arrives or the call throws first.
         */
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getPriMetaRunning.set(true);
        }

        @Override
        protected PrimaryMetadata doInBackgroundOverride(Object... params) {
            Log.d(TAG, "GetPriMetadataTask");
            PrimaryMetadata primaryMetadata = null;
            try {
                MetaDataResponse metaDataResponse = DNCloudService.getMetaData();
                if(metaDataResponse != null) {
                    httpCode = metaDataResponse.getHttpCode();
                    titleError = metaDataResponse.getErrorTitle();
                    msgError = metaDataResponse.getErrorMsg();
                    appId = metaDataResponse.getAppId();
                    // Only an OK status yields metadata; any other code leaves the result null and
                    // leads to an error broadcast carrying that code.
                    if(metaDataResponse.isHttpStatusOK()) {
                        primaryMetadata = metaDataResponse.getMetaData();
                        DNGlobalData.getInstance().setMetaData(primaryMetadata);
                        DNMetadataUtils.reloadGlobalData(primaryMetadata);
                    }
                }
            } catch (Exception ex) {
                primaryMetadata = null;
                Log.e(TAG, "GetPriMetadataTask: " + ex.getMessage());
            }
            return primaryMetadata;
        }

        @Override
        protected void onPostExecuteOverride(PrimaryMetadata primaryMetadata) {
            try {
                if(primaryMetadata != null) {
                    DNMetadataUtils.saveMetaData(primaryMetadata);
                    // Stores the server's latest-update stamp, which GetMetaLatestUpdateTask later
                    // compares with the server, and the current time in milliseconds as the time
                    // of this fetch.
                    DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name(), primaryMetadata.getLatestUpdate());
                    DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_last_time_update_metadata.name(), String.valueOf(System.currentTimeMillis()));
                    // On success nothing is broadcast unless secondary metadata is already
                    // available.
                    if(DNGlobalData.getInstance().isSecondMetaAvailable()) {
                        sendBroadcastComplete(STATUS_COMPLETED, 200, titleError, msgError, appId);
                    }
                } else {
                    sendBroadcastComplete(DNUpdateMetadataManager.STATUS_ERROR, httpCode, titleError, msgError, appId);
                }
            }catch (Exception ex){
                sendBroadcastComplete(DNUpdateMetadataManager.STATUS_ERROR, httpCode, titleError, msgError, appId);
                ex.printStackTrace();
            }
            // The flag is reset here and in restart(), so a task that is cancelled elsewhere before
            // onPostExecuteOverride leaves it set, and readPriMetadataFromCache will not start a
            // load again.
            getPriMetaRunning.set(false);
        }
    }

    public synchronized void readPriMetadataFromCache() {
        // With metadata already in memory, completion is reported at once with code 200 and empty
        // error fields; if a load is already running, nothing happens and that task's own
        // broadcast is the result.
        if(DNGlobalData.getInstance().isPriMetaAvailable()) {
            sendBroadcastComplete(STATUS_COMPLETED, 200, "", "", "");
        } else {
            if(!getPriMetaRunning.get()) {
                Log.d(TAG, "readPriMetadataFromCache()");
                getPriMetadata = new GetPriMetadataFromCacheTask();
                DNUtilFuntions.executeTaskMultiMode(getPriMetadata);
            }
        }
    }

    /**
     * Reads the cache and falls back to the server when the cache yields null; isLoadFromCache
     * records the source so that only server data is written back.
     */
    class GetPriMetadataFromCacheTask extends BaseBackgroundAsyncTask<Object, Void, PrimaryMetadata> {
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";
        private boolean isLoadFromCache = true;

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getPriMetaRunning.set(true);
        }

        @Override
        protected PrimaryMetadata doInBackgroundOverride(Object... params) {
            Log.d(TAG, "GetPriMetadataFromCacheTask");
            try {
                PrimaryMetadata meta = DNMetadataUtils.getMetaDataFromCache();
                if(meta == null) {
                    isLoadFromCache = false;
                    MetaDataResponse metaDataResponse = DNCloudService.getMetaData();
                    if(metaDataResponse != null) {
                        httpCode = metaDataResponse.getHttpCode();
                        titleError = metaDataResponse.getErrorTitle();
                        msgError = metaDataResponse.getErrorMsg();
                        appId = metaDataResponse.getAppId();
                        if (metaDataResponse.isHttpStatusOK()) {
                           meta = metaDataResponse.getMetaData();
                        }
                    }
                }
                // This also runs when the server fallback fails, so the global metadata may be set
                // to null here.
                DNGlobalData.getInstance().setMetaData(meta);
                DNMetadataUtils.reloadGlobalData(meta);
                return meta;
            } catch (Exception ex) { //if any error => clear cache
                DNMetadataUtils.deletePriMetaCache();
                Log.e(TAG, "GetPriMetadataFromCacheTask: " + ex.getMessage());
                DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_last_time_update_metadata.name(), null);
            }
            return null;
        }

        @Override
        protected void onPostExecuteOverride(PrimaryMetadata meta) {
            try {
                if(meta != null) {
                    // Only server data is saved and its stamp recorded; unlike GetPriMetadataTask,
                    // the fetch time is not updated here.
                    if(!isLoadFromCache) {
                        DNMetadataUtils.saveMetaData(meta);
                        DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name(), meta.getLatestUpdate());
                    }
                    if(DNGlobalData.getInstance().isSecondMetaAvailable()) {
                        sendBroadcastComplete(STATUS_COMPLETED, 200, titleError, msgError, appId);
                    }
                } else {
                    sendBroadcastComplete(DNUpdateMetadataManager.STATUS_ERROR, httpCode, titleError, msgError, appId);
                }
            }catch (Exception ex){
                sendBroadcastComplete(DNUpdateMetadataManager.STATUS_ERROR, httpCode, titleError, msgError, appId);
                ex.printStackTrace();
            }
            getPriMetaRunning.set(false);
        }
    }

    public synchronized void autoUpdateMetadata() {
        // checkTaskRunning keeps a second staleness check from starting while one is still in
        // progress.
        if(!DNUtilFuntions.checkTaskRunning(getMetaLatestUpdate)) {
            getMetaLatestUpdate = new GetMetaLatestUpdateTask();
            DNUtilFuntions.executeTaskMultiMode(getMetaLatestUpdate);
        }
    }

    class GetMetaLatestUpdateTask extends BaseBackgroundAsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackgroundOverride(Object... params) {
            Log.d(TAG, "GetMetaLatestUpdateTask");
            // 1 means the server has a different stamp and a full fetch follows; 0 falls to the
            // default branch.
            int isUpdateMetadata = 0;
            String localLastUpdate = DNGlobalData.getInstance().getValueString(DNGlobalData.LocalDbFields.dn_str_meta_lastest_update_time.name());
            MetaLatestUpdateResponse metaLatestUpdateResponse = DNCloudService.getLatestUpdateMeta();
            if(metaLatestUpdateResponse != null) {
                if(metaLatestUpdateResponse.isHttpStatusOK()) {
                    String cloudLastUpdate = metaLatestUpdateResponse.getLatestUpdateString();
                    // The comparison ignores case, and an empty server stamp never triggers an
                    // update. Example: local abc and server ABC give 0; no stored stamp (null)
                    // with any non-empty server stamp gives 1, because equalsIgnoreCase(null) is
                    // false.
                    if(!TextUtils.isEmpty(cloudLastUpdate) && !cloudLastUpdate.equalsIgnoreCase(localLastUpdate)) {
                        isUpdateMetadata = 1;
                    }
                    // The check time is recorded only when the server answered OK, whether or not
                    // an update follows.
                    DNGlobalData.getInstance().setValue(DNGlobalData.LocalDbFields.dn_str_last_time_update_metadata.name(), String.valueOf(System.currentTimeMillis()));
                }
            }
            try {
                // Both branches call synchronized manager methods from inside
                // doInBackgroundOverride to launch further tasks. With no update, the cache is
                // read only when nothing is in memory.
                switch (isUpdateMetadata) {
                    case 1:
                        updatePriMetadata();
                        break;
                    default:
                        if(DNGlobalData.getInstance().getMetaData() == null) {
                            readPriMetadataFromCache();
                        }
                        break;
                }
            } catch (RuntimeException e) {
                sendBroadcastComplete(STATUS_ERROR, 404, "", "", "");
                e.printStackTrace();
            }
            DNMetadataUtils.getMapKeyList(null);
            return null;
        }
    }

    /**
     * Sends the result through the activity and clears isStarted so start() can run again; if
     * sending throws, the error is only logged and isStarted stays as it was.
     */
    public synchronized void sendBroadcastComplete(int stt, int httpCode, final String titleError, final String msgError, final String appId){
        try {
            Intent intent = new Intent(getActionBroadcast());
            intent.putExtra(STATUS, stt);
            intent.putExtra(META_RESPONSE_STATUS, httpCode);
            intent.putExtra(META_RESPONSE_TITLE_ERROR, titleError);
            intent.putExtra(META_RESPONSE_MSG_ERROR, msgError);
            intent.putExtra(META_RESPONSE_APP_ID, appId);
            activity.sendBroadcast(intent);
            isStarted = false;
        }catch (RuntimeException ex){
            Log.e(TAG, "SendBroadcastError: " + ex.getMessage());
        }
    }
}
