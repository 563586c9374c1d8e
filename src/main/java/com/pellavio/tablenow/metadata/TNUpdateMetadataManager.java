/*
 * Loads three sets of metadata (primary, secondary and background) through background tasks. Each
 * set comes either from a local cache or from TNCloudService. Server results are written back to
 * the cache and into the TNGlobalData singleton, and the outcome is announced with a broadcast
 * Intent built by sendBroadcastComplete. start() initialises Paper. If a primary cache exists, it
 * runs GetMetaLatestUpdateTask, which compares cached update times with the server's and picks
 * which sets to refetch; otherwise it asks for a fresh server fetch. Each set has a running flag
 * that its tasks set before work and clear as the last step, and the public entry points read that
 * flag to avoid starting duplicate tasks.
 */
package com.pellavio.tablenow.metadata;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.model.BackgroundMetadata;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.tablenow.TNGlobalData;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

import io.paperdb.Paper;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

public class TNUpdateMetadataManager {
    /**
     * Intent extra key whose value is STATUS_COMPLETED or STATUS_ERROR.
     */
    public static String STATUS = "uploadStatus";
    /**
     * Intent extra key carrying the HTTP code captured from the server response. It is 0 when no
     * response was received and HTTP_OK on a cache or in-memory success.
     */
    public static final String META_RESPONSE_STATUS = "responseStatus";
    public static final String META_RESPONSE_TITLE_ERROR = "titleError";
    public static final String META_RESPONSE_MSG_ERROR = "msgError";
    /**
     * Intent extra key for the app id returned by the server. It is empty when the data came from
     * the cache.
     */
    public static final String META_RESPONSE_APP_ID = "deliveryNowAppId";

    /**
     * Values sent under STATUS; receivers read the other extras to explain an error.
     */
    public static final int STATUS_COMPLETED = 0;
    public static final int STATUS_ERROR = 1;

    private static final String TAG = TNUpdateMetadataManager.class.getName();
    // PART BROADCAST
    private static final String BROADCAST_ACTION_UPDATE_METADATA = ApplicationConfigs.getInstance().getApplicationId() + ".services.updatemeta";

    /**
     * get action receiver result
     *
     * @return BROADCAST_ACTION
     */
    public static String getActionBroadcast() {
        // The application id is appended again to a constant that already starts with it, so
        // receivers must register with this method's result rather than with
        // BROADCAST_ACTION_UPDATE_METADATA.
        return BROADCAST_ACTION_UPDATE_METADATA + ApplicationConfigs.getInstance().getApplicationId();
    }

    private Activity activity;
    /**
     * One running flag per metadata set. The matching task sets it in onPreExecuteOverride and
     * clears it as the final statement of onPostExecuteOverride, and the entry points read it
     * before starting another task.
     */
    private AtomicBoolean getPriMetaRunning = new AtomicBoolean(false);
    private AtomicBoolean getSecondMetaRunning = new AtomicBoolean(false);
    private AtomicBoolean getBackgroundMetaRunning = new AtomicBoolean(false);
    /**
     * References to the most recently started task of each kind, kept so restart() and the entry
     * points can cancel or check them; each new task overwrites its field.
     */
    private GetMetaLatestUpdateTask getMetaLatestUpdate;
    private BaseBackgroundAsyncTask getPriMetadata;
    private BaseBackgroundAsyncTask getSecondaryMetadata;
    private BaseBackgroundAsyncTask getBackgroundMetadata;
    /**
     * Guards start() against repeated runs. It is set at the end of start() and cleared by
     * restart() and by each broadcast sent without an exception.
     */
    private boolean isStarted = false;
    private TaskManager taskManager;

    public TNUpdateMetadataManager(Activity activity) {
        this.activity = activity;
        // Every task started by this manager goes through this single TaskManager in multi mode.
        this.taskManager = new TaskManager();
    }

    /**
     * start job update metadata
     */
    public synchronized void start() {
        // While isStarted is true, further calls do nothing until restart() or a completion
        // broadcast clears it.
        if (!isStarted) {
            // Paper is initialised with the activity before the cache existence check and before
            // any task below is queued.
            Paper.init(activity);
            // With a primary cache present, the server's update timestamps decide what to refetch.
            // Without one there is nothing to compare against, so a server fetch is requested
            // directly.
            if (TNMetadataUtils.isPriMetaCacheExists()) {
                autoUpdateMetadata();
            } else {
                updatePriMetadata();
                updateSecondMetadata();
            }
            // Set only after the tasks are queued. A task that finishes and broadcasts resets it,
            // which can let start() run again.
            isStarted = true;
        }

    }

    /**
     * call start again to run again;
     */
    public synchronized void restart() {
        // Clearing the flag first is what lets the start() call at the end actually run its body
        // again.
        isStarted = false;
        FUtils.checkAndCancelTasks(getPriMetadata);
        FUtils.checkAndCancelTasks(getSecondaryMetadata);
        FUtils.checkAndCancelTasks(getMetaLatestUpdate);
        start();
    }

    /**
     * load metadata from cache if present, otherwise from server
     */
    public synchronized void loadMetadata() {
        // Each set is handled on its own: a cache hit reads the cache, and a miss goes to the
        // server.
        if (TNMetadataUtils.isPriMetaCacheExists()) readPriMetadataFromCache();
        else updatePriMetadata();

        if (TNMetadataUtils.isSecondMetaCacheExists()) readSecondMetadataFromCache();
        else updateSecondMetadata();
    }

    /**
     * call update primary metadata
     */
    public synchronized void updatePriMetadata() {
        // If a primary task is already running, the call is ignored, except during first setup. In
        // that case the running task is cancelled and replaced by a fresh server fetch.
        if (getPriMetaRunning.get()) {
            if (!FoodySettings.getInstance().isFirstSetup()) return;
            FUtils.checkAndCancelTasks(getPriMetadata);
        }

        Log.d(TAG, "updatePriMetadata()");
        // Overwriting the field means restart() and later calls act on this newest task.
        getPriMetadata = new GetPriMetadataTask();
        taskManager.executeTaskMultiMode(getPriMetadata);
    }

    /**
     * call load metadata from file cache
     */
    public synchronized void readPriMetadataFromCache() {
        // If primary data is already in memory, no task runs and success is broadcast at once with
        // HTTP 200 and empty error fields.
        if (TNGlobalData.getInstance().isPriMetaAvailable()) {
            // /send broadcast receiver
            sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, "", "", "");
        } else if (!getPriMetaRunning.get()) {
            // A cache task starts only when no primary task of either kind is running; a task
            // already in flight will broadcast its own result.
            Log.d(TAG, "readPriMetadataFromCache()");
            getPriMetadata = new GetPriMetadataFromCacheTask();
            taskManager.executeTaskMultiMode(getPriMetadata);
        }
    }

    public synchronized void updateSecondMetadata() {
    }

    public synchronized void readSecondMetadataFromCache() {
    }

    /**
     * call update background metadata
     */
    public synchronized void updateBackgroundMetadata() {
        // The guard reads getSecondMetaRunning. When that flag is set, the call returns unless
        // first setup is in progress, in which case the secondary task is cancelled before the
        // background task starts.
        if (getSecondMetaRunning.get()) {
            if (!FoodySettings.getInstance().isFirstSetup()) return;
            FUtils.checkAndCancelTasks(getSecondaryMetadata);
        }
        Log.d(TAG, "updateBackgroundMetadata()");
        getBackgroundMetadata = new GetBackgroundMetadataTask();
        taskManager.executeTaskMultiMode(getBackgroundMetadata);
    }

    /**
     * call load background metadata from file cache
     */
    public synchronized void readBackgroundMetadataFromCache() {
        // Same pattern as readPriMetadataFromCache: report success immediately if background data
        // is in memory, otherwise start a cache task unless a background task is already running.
        if (TNGlobalData.getInstance().isBackgroundMetaAvailable()) {
            // /send broadcast receiver
            sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, "", "", "");
        } else if (!getBackgroundMetaRunning.get()) {
            Log.d(TAG, "readBackgroundMetadataFromCache()");
            getBackgroundMetadata = new GetBackgroundMetadataFromCacheTask();
            taskManager.executeTaskMultiMode(getBackgroundMetadata);
        }
    }

    /**
     * task get metadata latest update from server
     */
    public synchronized void autoUpdateMetadata() {
        // Only one timestamp check runs at a time; while one is pending, further calls are
        // dropped.
        if (!FUtils.checkTaskRunning(getMetaLatestUpdate)) {
            getMetaLatestUpdate = new GetMetaLatestUpdateTask();
            taskManager.executeTaskMultiMode(getMetaLatestUpdate);
        }
    }

    /**
     * send result to receiver
     *
     * @param status   status response
     * @param httpCode http code response
     * @param titleErr title error
     * @param msgErr   message error
     * @param provider app id
     */
    public synchronized void sendBroadcastComplete(int status, int httpCode, String titleErr, String msgErr, String provider) {
        // A RuntimeException while building or sending the Intent is only logged. In that case
        // isStarted keeps its current value.
        try {
            Intent out = new Intent(getActionBroadcast());
            out.putExtra(STATUS, status);
            out.putExtra(META_RESPONSE_STATUS, httpCode);
            out.putExtra(META_RESPONSE_TITLE_ERROR, titleErr);
            out.putExtra(META_RESPONSE_MSG_ERROR, msgErr);
            out.putExtra(META_RESPONSE_APP_ID, provider);
            // The broadcast is sent through the activity, so this manager needs a live activity
            // for every result it reports.
            activity.sendBroadcast(out);
            // Each delivered result re-arms start(), so a later start() call begins a new update
            // cycle.
            isStarted = false;
        } catch (RuntimeException e) {
            Log.e(TAG, "SendBroadcastError: " + e.getMessage());
        }
    }

    /**
     * read background metadata from file cache, falling back to server
     */
    class GetBackgroundMetadataFromCacheTask extends BaseBackgroundAsyncTask<Object, Void, BackgroundMetadata> {

        /**
         * Stays true on a cache hit. onPostExecuteOverride then skips writing the data back,
         * because it came from the cache.
         */
        private boolean isLoadFromCache = true;
        /**
         * Response details are filled in doInBackgroundOverride and read in onPostExecuteOverride
         * for the broadcast. On a cache hit they keep these defaults (0 and empty strings).
         */
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";
        /**
         * Filled only when metadata is not saved in serialised form, because the raw body is what
         * gets stored in that mode.
         */
        String responseStr = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            // Marks the background set busy, so readBackgroundMetadataFromCache does not start a
            // second task.
            getBackgroundMetaRunning.set(true);
        }

        @Override
        protected BackgroundMetadata doInBackgroundOverride(Object... object) {
            Log.d(TAG, "GetBackgroundMetadataFromCacheTask");
            BackgroundMetadata meta = null;

            try {
                // The cache is tried first. A null result counts as a miss and falls through to
                // the server request.
                meta = TNMetadataUtils.getBackgroundMetadataFromCache();
                if (meta == null) {
                    isLoadFromCache = false;
                    BackgroundMetadataResponse response = TNCloudService.getBackgroundMetadataResponse();
                    if (response != null) {
                        httpCode = response.getHttpCode();
                        titleError = response.getErrorTitle();
                        msgError = response.getErrorMsg();
                        appId = response.getAppId();

                        // A non-OK response leaves meta null, so the error fields are kept but
                        // nothing is stored or broadcast.
                        if (response.isHttpStatusOK()) {
                            meta = response.getBackgroundMetadata();
                            if (!TNMetadataUtils.isSaveMetaSerializable) {
                                responseStr = response.getResponsedBodyString();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is swallowed. The task returns whatever meta held when it was
                // thrown, which may be cached data.
                e.printStackTrace();
            }

            return meta;
        }

        @Override
        protected void onPostExecuteOverride(BackgroundMetadata secondaryMetadata) {
            try {
                // A null result ends the task silently; unlike the primary and secondary tasks, no
                // error broadcast is sent here.
                if (secondaryMetadata != null) {
                    // Only data fetched from the server is written back to the cache.
                    if (!isLoadFromCache) {
                        if (TNMetadataUtils.isSaveMetaSerializable) {
                            TNMetadataUtils.saveBackgroundMetadata(secondaryMetadata);
                        } else {
                            // When metadata is not saved serialized, the raw response body is
                            // stored through the background writer's raw body variant.
                            TNMetadataUtils.saveBackgroundMetadata(responseStr);
                        }
                    }

                    // save & reload global data
                    TNGlobalData.getInstance().setBackgroundMetadata(secondaryMetadata);
                    // Success is announced only once primary metadata is in memory; otherwise the
                    // primary path is left to broadcast.
                    if (TNGlobalData.getInstance().isPriMetaAvailable()) {
                        // /send broadcast receiver
                        sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, titleError, msgError, appId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try, so the flag is cleared even when saving or broadcasting threw.
            getBackgroundMetaRunning.set(false);
        }
    }

    /**
     * Get background metadata from server
     */
    class GetBackgroundMetadataTask extends BaseBackgroundAsyncTask<Object, Void, BackgroundMetadata> {

        /**
         * Same response fields as the cache variant. Here they are always filled from a server
         * response when one arrives.
         */
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";
        String responseStr = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getBackgroundMetaRunning.set(true);
        }

        @Override
        protected BackgroundMetadata doInBackgroundOverride(Object... object) {
            Log.d(TAG, "GetBackgroundMetadataTask");
            BackgroundMetadata meta = null;

            try {
                // Always asks the server and never reads the cache.
                BackgroundMetadataResponse response = TNCloudService.getBackgroundMetadataResponse();
                if (response != null) {
                    httpCode = response.getHttpCode();
                    titleError = response.getErrorTitle();
                    msgError = response.getErrorMsg();
                    appId = response.getAppId();

                    if (response.isHttpStatusOK()) {
                        meta = response.getBackgroundMetadata();
                        if (!TNMetadataUtils.isSaveMetaSerializable) {
                            responseStr = response.getResponsedBodyString();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "GetBackgroundMetadataTask: " + e.getMessage());
            }

            return meta;
        }

        @Override
        protected void onPostExecuteOverride(BackgroundMetadata secondaryMetadata) {
            try {
                if (secondaryMetadata != null) {
                    // Every successful fetch overwrites the cache, either with the parsed object
                    // or with the raw body.
                    if (TNMetadataUtils.isSaveMetaSerializable) {
                        TNMetadataUtils.saveBackgroundMetadata(secondaryMetadata);
                    } else {
                        TNMetadataUtils.saveBackgroundMetadata(responseStr);
                    }

                    // save & reload global data
                    TNGlobalData.getInstance().setBackgroundMetadata(secondaryMetadata);

                    // The broadcast waits for primary metadata to be present in TNGlobalData.
                    if (TNGlobalData.getInstance().isPriMetaAvailable()) {
                        // /send broadcast receiver
                        sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, titleError, msgError, appId);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared last, outside the try, so a failure in onPostExecuteOverride cannot leave
            // the set marked busy.
            getBackgroundMetaRunning.set(false);
        }
    }

    /**
     * read secondary metadata from file cache, falling back to server
     */
    class GetSecondMetadataFromCacheTask extends BaseBackgroundAsyncTask<Object, Void, SecondaryMetadata> {

        /**
         * True means the result came from the cache, so saving and the update-time record are
         * skipped in onPostExecuteOverride.
         */
        private boolean isLoadFromCache = true;
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";
        String responseStr = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getSecondMetaRunning.set(true);
        }

        @Override
        protected SecondaryMetadata doInBackgroundOverride(Object... object) {
            Log.d(TAG, "GetSecondMetadataFromCacheTask");
            SecondaryMetadata meta = null;

            try {
                // Cache first; null falls through to the server.
                meta = TNMetadataUtils.getSecondMetadataFromCache();
                if (meta == null) {
                    isLoadFromCache = false;
                    // The server code from FoodySettings is passed to the secondary metadata
                    // request.
                    SecondaryFoodyMetadataResponse response = TNCloudService.getSecondaryFoodyMetadataResponse(FoodySettings.getInstance().getServerCode());
                    if (response != null) {
                        httpCode = response.getHttpCode();
                        titleError = response.getErrorTitle();
                        msgError = response.getErrorMsg();
                        appId = response.getAppId();

                        if (response.isHttpStatusOK()) {
                            meta = response.getSecondaryFoodyMetadata();
                            if (!TNMetadataUtils.isSaveMetaSerializable) {
                                responseStr = response.getResponsedBodyString();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure drops the secondary cache and clears its stored update time. The
                // next GetMetaLatestUpdateTask then finds that time empty and, if the server
                // reports a non-empty secondary time, refetches the set (flag 2 or 3).
                TNMetadataUtils.deleteSecondMetaCache();
                meta = null;
                Log.e(TAG, "GetSecondMetadataFromCacheTask: " + e.getMessage());
                TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_second_meta_lastest_update_time.name(), null);
            }

            return meta;
        }

        @Override
        protected void onPostExecuteOverride(SecondaryMetadata secondaryMetadata) {
            try {
                if (secondaryMetadata != null) {
                    if (!isLoadFromCache) {
                        if (TNMetadataUtils.isSaveMetaSerializable) {
                            TNMetadataUtils.saveSecondMetadata(secondaryMetadata);
                        } else {
                            TNMetadataUtils.saveSecondMetadata(responseStr);
                        }

                        // Stored so GetMetaLatestUpdateTask can compare it with the server's
                        // secondary timestamp later.
                        TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_second_meta_lastest_update_time.name(), secondaryMetadata.getLastUpdated());
                    }

                    // save & reload global data
                    TNGlobalData.getInstance().setSecondaryMetaData(secondaryMetadata);

                    // Success is sent only when primary metadata is also available; otherwise the
                    // primary task reports.
                    if (TNGlobalData.getInstance().isPriMetaAvailable()) {
                        // /send broadcast receiver
                        sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, titleError, msgError, appId);
                    }

                } else {
                    // An error broadcast carries whatever HTTP code was captured, which is 0 after
                    // a cache-read failure or when no response was received.
                    sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                }
            } catch (Exception e) {
                // send broadcast receiver
                sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);

                e.printStackTrace();
            }

            // Cleared after all reporting, outside the try.
            getSecondMetaRunning.set(false);
        }
    }

    /**
     * Get secondary metadata from server
     */
    class GetSecondMetadataTask extends BaseBackgroundAsyncTask<Object, Void, SecondaryMetadata> {

        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";
        String responseStr = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getSecondMetaRunning.set(true);
        }

        @Override
        protected SecondaryMetadata doInBackgroundOverride(Object... object) {
            Log.d(TAG, "GetSecondMetadataTask");
            SecondaryMetadata meta = null;

            try {
                // Always a server request, using the server code from FoodySettings.
                SecondaryFoodyMetadataResponse response = TNCloudService.getSecondaryFoodyMetadataResponse(FoodySettings.getInstance().getServerCode());
                if (response != null) {
                    httpCode = response.getHttpCode();
                    titleError = response.getErrorTitle();
                    msgError = response.getErrorMsg();
                    appId = response.getAppId();

                    if (response.isHttpStatusOK()) {
                        meta = response.getSecondaryFoodyMetadata();
                        if (!TNMetadataUtils.isSaveMetaSerializable) {
                            responseStr = response.getResponsedBodyString();
                        }
                    }
                }
            } catch (Exception e) {
                // An exception discards any parsed value, so onPostExecuteOverride takes the error
                // path.
                meta = null;
                Log.e(TAG, "GetSecondMetadataTask: " + e.getMessage());
            }

            return meta;
        }

        @Override
        protected void onPostExecuteOverride(SecondaryMetadata secondaryMetadata) {
            try {
                if (secondaryMetadata != null) {
                    if (TNMetadataUtils.isSaveMetaSerializable) {
                        TNMetadataUtils.saveSecondMetadata(secondaryMetadata);
                    } else {
                        TNMetadataUtils.saveSecondMetadata(responseStr);
                    }

                    // save & reload global data
                    TNGlobalData.getInstance().setSecondaryMetaData(secondaryMetadata);
                    // Records the server's last-updated value for later timestamp comparisons.
                    TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_second_meta_lastest_update_time.name(), secondaryMetadata.getLastUpdated());
                    // Also records the local time in milliseconds of this successful fetch.
                    TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_last_time_update_metadata.name(), String.valueOf(System.currentTimeMillis()));

                    if (TNGlobalData.getInstance().isPriMetaAvailable()) {
                        // /send broadcast receiver
                        sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, titleError, msgError, appId);
                    }

                } else {
                    // A null result, caused by no response, a non-OK status or an exception, is
                    // reported as STATUS_ERROR with the captured fields.
                    sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                }
            } catch (Exception e) {
                // send broadcast receiver
                sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);

                e.printStackTrace();
            }

            getSecondMetaRunning.set(false);
        }
    }

    /**
     * read primary metadata from file cache, falling back to server
     */
    class GetPriMetadataFromCacheTask extends BaseBackgroundAsyncTask<Object, Void, PrimaryMetadata> {

        /**
         * True when the primary cache supplied the data; a server fallback sets it false.
         */
        private boolean isLoadFromCache = true;
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";
        String responseStr = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getPriMetaRunning.set(true);
        }

        @Override
        protected PrimaryMetadata doInBackgroundOverride(Object... object) {
            Log.d(TAG, "GetPriMetadataFromCacheTask");
            PrimaryMetadata meta = null;

            try {
                // Cache first; on a miss the server is asked.
                meta = TNMetadataUtils.getMetaDataFromCache();
                if (meta == null) {
                    isLoadFromCache = false;
                    MetaDataResponse response = TNCloudService.getMetaData();
                    if (response != null) {
                        httpCode = response.getHttpCode();
                        titleError = response.getErrorTitle();
                        msgError = response.getErrorMsg();
                        appId = response.getAppId();

                        if (response.isHttpStatusOK()) {
                            meta = response.getMetaData();
                            if (!TNMetadataUtils.isSaveMetaSerializable) {
                                responseStr = response.getResponsedBodyString();
                            }
                        }
                    }
                }

                // save & reload global data
                TNGlobalData.getInstance().setMetaData(meta);
                // Runs inside doInBackgroundOverride, so global data is filled before
                // onPostExecuteOverride sees the result. It also runs when meta is still null
                // after a failed or non-OK server fetch.
                TNMetadataUtils.reloadGlobalData(meta);
            } catch (Exception e) {
                // On failure the primary cache is deleted and the stored update timestamp is
                // cleared, so the next start() goes straight to a server fetch because no primary
                // cache exists.
                TNMetadataUtils.deletePriMetaCache();
                meta = null;
                Log.e(TAG, "GetPriMetadataFromCacheTask: " + e.getMessage());
                TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_last_time_update_metadata.name(), null);
            }

            return meta;
        }

        @Override
        protected void onPostExecuteOverride(PrimaryMetadata primaryMetadata) {
            try {
                if (primaryMetadata != null) {
                    // Only server-fetched data is saved, along with its latest-update value for
                    // later comparison.
                    if (!isLoadFromCache) {
                        if (TNMetadataUtils.isSaveMetaSerializable) {
                            TNMetadataUtils.saveMetaData(primaryMetadata);
                        } else {
                            TNMetadataUtils.saveMetaData(responseStr);
                        }

                        // This value is what GetMetaLatestUpdateTask compares against the server's
                        // primary timestamp.
                        TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(), primaryMetadata.getLatestUpdate());
                    }
                    // Primary success is broadcast only when secondary metadata is already
                    // available; otherwise the secondary path reports.
                    if (TNGlobalData.getInstance().isSecondMetaAvailable()) {
                        // /send broadcast receiver
                        sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, titleError, msgError, appId);
                    }
                } else {
                    // A null result is reported as an error with the captured HTTP code, or 0 if
                    // none was received.
                    sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                }

            } catch (Exception e) {
                // /send broadcast receiver
                sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);

                e.printStackTrace();
            }

            // Cleared last, whatever happened above.
            getPriMetaRunning.set(false);
        }
    }

    /**
     * Get primary metadata from server
     */
    class GetPriMetadataTask extends BaseBackgroundAsyncTask<Object, Void, PrimaryMetadata> {

        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";
        String responseStr = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getPriMetaRunning.set(true);
        }

        @Override
        protected PrimaryMetadata doInBackgroundOverride(Object... object) {
            Log.d(TAG, "GetPriMetadataTask");
            PrimaryMetadata meta = null;
            try {
                // Always a server request; the cache is not consulted.
                MetaDataResponse response = TNCloudService.getMetaData();
                if (response != null) {
                    httpCode = response.getHttpCode();
                    titleError = response.getErrorTitle();
                    msgError = response.getErrorMsg();
                    appId = response.getAppId();

                    // Only an OK response updates TNGlobalData, and it does so inside
                    // doInBackgroundOverride, before the result is saved to the cache.
                    if (response.isHttpStatusOK()) {
                        meta = response.getMetaData();
                        if (!TNMetadataUtils.isSaveMetaSerializable) {
                            responseStr = response.getResponsedBodyString();
                        }
                        // save & reload global data
                        TNGlobalData.getInstance().setMetaData(meta);
                        TNMetadataUtils.reloadGlobalData(meta);
                    }
                }

            } catch (Exception e) {
                meta = null;
                Log.e(TAG, "GetPriMetadataTask: " + e.getMessage());
            }

            return meta;
        }

        @Override
        protected void onPostExecuteOverride(PrimaryMetadata primaryMetadata) {
            try {
                if (primaryMetadata != null) {
                    if (TNMetadataUtils.isSaveMetaSerializable) {
                        TNMetadataUtils.saveMetaData(primaryMetadata);
                    } else {
                        TNMetadataUtils.saveMetaData(responseStr);
                    }

                    // Stores the server's latest-update value together with the current time in
                    // milliseconds.
                    TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name(), primaryMetadata.getLatestUpdate());
                    TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_last_time_update_metadata.name(), String.valueOf(System.currentTimeMillis()));

                    // Like the cache variant, success is announced only when secondary metadata is
                    // already present.
                    if (TNGlobalData.getInstance().isSecondMetaAvailable()) {
                        // /send broadcast receiver
                        sendBroadcastComplete(STATUS_COMPLETED, HttpURLConnection.HTTP_OK, titleError, msgError, appId);
                    }
                } else {
                    // /send broadcast receiver
                    sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                }

            } catch (Exception e) {
                // send broadcast receiver
                sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                e.printStackTrace();
            }

            // Cleared last, outside the try, so a failure in saving or broadcasting cannot leave
            // the primary set marked busy.
            getPriMetaRunning.set(false);
        }
    }

    /**
     * Check metadata latest update times on server and decide what to reload
     */
    class GetMetaLatestUpdateTask extends BaseBackgroundAsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackgroundOverride(Object... object) {
            Log.d(TAG, "GetMetaLatestUpdateTask");
            // flag is a bit-like code: 1 means primary changed, 2 means secondary changed, 3 means
            // both or nothing is known.
            int flag = 0; // = 0 reload from cache; update primary = 1; update second = 2;
            // update both = 3;

            String cachedLastUpdate = TNGlobalData.getInstance().getValueString(TNGlobalData.LocalDbFields.tn_str_meta_lastest_update_time.name());
            String cached2ndLastUpdate = TNGlobalData.getInstance().getValueString(TNGlobalData.LocalDbFields.tn_str_second_meta_lastest_update_time.name());

            // With no cached timestamps at all, both sets are refetched without asking the server.
            if (TextUtils.isEmpty(cachedLastUpdate) && TextUtils.isEmpty(cached2ndLastUpdate)) {
                flag = 3;
            } else {

                // Otherwise one request fetches the server's current timestamps for both sets.
                MetaLatestUpdateResponse metaLatestUpdateResponse = TNCloudService.getLatestUpdateMeta();
                // A null or non-OK response leaves flag at 0, so only cache reads for sets missing
                // from memory follow.
                if (metaLatestUpdateResponse != null && metaLatestUpdateResponse.isHttpStatusOK()) {
                    String currentLastUpdate = metaLatestUpdateResponse.getLatestUpdateString();
                    String current2ndLastUpdate = metaLatestUpdateResponse.getLastSecondUpdatedString();

                    // Comparison ignores case, and an empty server value counts as unchanged.
                    // Example: cached "A" and "B" with server "A2" and "B" fail this test because
                    // the second values match, then take the next branch, since "A2" differs from
                    // "A", giving flag 1.
                    if (!TextUtils.isEmpty(currentLastUpdate) && !currentLastUpdate.equalsIgnoreCase(cachedLastUpdate)
                            && !TextUtils.isEmpty(current2ndLastUpdate) && !current2ndLastUpdate.equalsIgnoreCase(cached2ndLastUpdate)) {
                        flag = 3;
                    } else if (!TextUtils.isEmpty(currentLastUpdate) && !currentLastUpdate.equalsIgnoreCase(cachedLastUpdate)) {
                        flag = 1;
                    } else if (!TextUtils.isEmpty(current2ndLastUpdate) && !current2ndLastUpdate.equalsIgnoreCase(cached2ndLastUpdate)) {
                        flag = 2;
                    }

                    // save timestamp when get metadata latest update
                    TNGlobalData.getInstance().setValue(TNGlobalData.LocalDbFields.tn_str_last_time_update_metadata.name(), String.valueOf(System.currentTimeMillis()));
                }
            }
            // The manager's entry points are called from inside this task; their running flags
            // decide whether new tasks actually start.
            try {
                switch (flag) {
                    case 3:
                        // Both sets are refetched from the server.
                        updatePriMetadata();
                        updateSecondMetadata();
                        break;
                    case 2:
                        updateSecondMetadata();
                        // Only secondary changed. Primary is still needed in memory, so it is read
                        // from cache if absent.
                        if (TNGlobalData.getInstance().getMetaData() == null) {
                            readPriMetadataFromCache();
                        }
                        break;
                    case 1:
                        updatePriMetadata();
                        // Only primary changed. Secondary is read from cache if it is not already
                        // in memory.
                        if (TNGlobalData.getInstance().getSecondaryMetaData() == null) {
                            readSecondMetadataFromCache();
                        }
                        break;
                    default:
                        // Nothing changed or the check failed: each set is read from cache only if
                        // it is missing from memory.
                        if (TNGlobalData.getInstance().getMetaData() == null) {
                            readPriMetadataFromCache();
                        }
                        if (TNGlobalData.getInstance().getSecondaryMetaData() == null) {
                            readSecondMetadataFromCache();
                        }
                        break;
                }
            } catch (RuntimeException e) {
                // A RuntimeException while starting the follow-up tasks is reported as an error
                // with HTTP 404 and empty error fields.
                sendBroadcastComplete(STATUS_ERROR, HttpURLConnection.HTTP_NOT_FOUND, "", "", "");
                e.printStackTrace();
            }

            return null;
        }
    }
}
