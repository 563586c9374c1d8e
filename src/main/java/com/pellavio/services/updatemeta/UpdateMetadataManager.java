/*
 * Keeps the app's primary and secondary metadata current for a hosting Android Service and reports
 * the outcome by broadcast. autoUpdateMetadata starts a background check that compares stored
 * last-update timestamps with the server's. Depending on which differ, it starts server fetch
 * tasks or cache read tasks for either kind. The tasks and the public update and read methods
 * share two running flags so duplicate tasks are skipped, and a failed server fetch falls back to
 * the cache. Loaded data and timestamps live in GlobalData; after primary metadata loads, delivery
 * and then table metadata are refreshed in turn.
 */
package com.pellavio.services.updatemeta;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.GlobalData.LocalDbFields;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.MetaLatestUpdateResponse;
import com.pellavio.common.managers.cloudservice.response.MetaResponsev3;
import com.pellavio.common.managers.cloudservice.response.SecondaryFoodyMetadataResponse;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.utils.UDIDUtil;
import com.pellavio.services.upload.ServiceConstants;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance serves one hosting Service. All public entry points except onStop,
 * updateMetadataTable and the static getActionBroadcast are synchronized on this instance, and
 * tasks call back into them from their own callbacks.
 */
public class UpdateMetadataManager implements ServiceConstants {
    private static final String TAG = UpdateMetadataManager.class.getName();

    /**
     * Used only to send the result broadcast.
     */
    private Service service;

    /**
     * Private prefix of the broadcast action; receivers get the full action only from
     * getActionBroadcast.
     */
    private static final String BROADCAST_ACTION_UPDATE_METADATA = "com.pellavio.services.updatemeta";
    /**
     * Values of the "uploadStatus" extra; the HTTP-style code travels separately under
     * META_RESPONSE_STATUS.
     */
    public static final int STATUS_COMPLETED = 0;
    public static final int STATUS_ERROR = 1;
    /**
     * Extra keys for the broadcast built in sendBroadcastComplete.
     */
    public static final String META_RESPONSE_STATUS = "responseStatus";
    public static final String META_RESPONSE_TITLE_ERROR = "titleError";
    public static final String META_RESPONSE_MSG_ERROR = "msgError";
    public static final String META_RESPONSE_APP_ID = "foodyAppId";

    /**
     * The most recently started task of each kind, kept so a later call can check or cancel it.
     * The primary and secondary fields hold either the server task or the cache task, whichever
     * started last.
     */
    private BaseBackgroundAsyncTask getPriMetadata;
    private BaseBackgroundAsyncTask getSecondaryMetadata;
    private GetDeliveryMetadataTask getDeliveryMetadataTask;
    private GetTableMetaDataTask tableMetaDataTask;
    private GetMetaLatestUpdateTask getMetaLatestUpdate;

    /**
     * Set in each primary or secondary task's onPreExecuteOverride and cleared in its
     * onPostExecuteOverride. The update and read methods test them to avoid starting a second task
     * of the same kind.
     */
    private AtomicBoolean getPriMetaRunning = new AtomicBoolean(false);
    private AtomicBoolean getSecondMetaRunning = new AtomicBoolean(false);
    /**
     * Makes onStart trigger the latest-update check only once until onStop clears it.
     */
    private boolean isStarted = false;

    /**
     * Joins the two strings with no separator, so the action is the prefix immediately followed by
     * the suffix.
     */
    public static String getActionBroadcast() {
        return BROADCAST_ACTION_UPDATE_METADATA + "com.pellavio.id.activity";
    }

    public UpdateMetadataManager(Service service) {
        super();
        this.service = service;
    }

    /**
     * Repeated calls while started do nothing. The check is further guarded by
     * autoUpdateMetadata's running-task test.
     */
    public synchronized void onStart() {
        Log.d(TAG, "onStart()");
        if (!isStarted) {
            autoUpdateMetadata();
            isStarted = true;
        }
    }

    /**
     * Only resets the start flag. Tasks already running are not cancelled, and the next onStart
     * starts a fresh check.
     */
    public void onStop() {
        Log.d(TAG, "onDestroy()");
        isStarted = false;
    }

    /**
     * While a primary task is running, the call is dropped unless FoodySettings reports first
     * setup. In that case the running task is cancelled and replaced by a new server fetch.
     */
    public synchronized void updatePriMetadata() {
        if (getPriMetaRunning.get()) {
            if (!FoodySettings.getInstance().isFirstSetup()) {
                return;
            } else {
                UtilFuntions.checkAndCancelTasks(getPriMetadata);
            }
        }
        Log.d(TAG, "updatePriMetadata()");
        getPriMetadata = new GetPriMetadataTask();
        UtilFuntions.executeTaskMultiMode(getPriMetadata);
    }

    /**
     * If GlobalData already reports available data, success is broadcast at once with code 200 and
     * empty error strings, and no task starts. Otherwise a running primary task of either kind
     * blocks a new one; unlike updatePriMetadata, there is no first-setup override.
     */
    public synchronized void readPriMetadataFromCache() {
        if (GlobalData.getInstance().isAvailable()) {
            sendBroadcastComplete(STATUS_COMPLETED, 200, "", "", "");
            return;
        } else {
            if (getPriMetaRunning.get()) {
                return;
            }
        }
        Log.d(TAG, "readPriMetadataFromCache()");
        getPriMetadata = new GetPriMetadataFromCacheTask();
        UtilFuntions.executeTaskMultiMode(getPriMetadata);
    }

    /**
     * Same running and first-setup rules as updatePriMetadata, applied to the secondary flag and
     * task field.
     */
    public synchronized void updateSecondMetadata() {
        if (getSecondMetaRunning.get()) {
            if (!FoodySettings.getInstance().isFirstSetup()) {
                return;
            } else {
                UtilFuntions.checkAndCancelTasks(getSecondaryMetadata);
            }
        }
        Log.d(TAG, "updateSecondMetadata()");
        getSecondaryMetadata = new GetSecondMetadataTask();
        UtilFuntions.executeTaskMultiMode(getSecondaryMetadata);
    }

    /**
     * Same rules as readPriMetadataFromCache, but blocked by the secondary running flag. Both
     * methods test GlobalData.isAvailable, so either can send the immediate success broadcast.
     */
    public synchronized void readSecondMetadataFromCache() {
        if (GlobalData.getInstance().isAvailable()) {
            sendBroadcastComplete(STATUS_COMPLETED, 200, "", "", "");
            return;
        } else {
            if (getSecondMetaRunning.get()) {
                return;
            }
        }

        Log.d(TAG, "readSecondMetadataFromCache()");
        getSecondaryMetadata = new GetSecondMetadataFromCacheTask();
        UtilFuntions.executeTaskMultiMode(getSecondaryMetadata);
    }

    /**
     * Starts a new latest-update check only when the previous one is not running, so overlapping
     * calls collapse into one check.
     */
    public synchronized void autoUpdateMetadata() {
        if (!UtilFuntions.checkTaskRunning(getMetaLatestUpdate)) {
            getMetaLatestUpdate = new GetMetaLatestUpdateTask();
            UtilFuntions.executeTaskMultiMode(getMetaLatestUpdate);
        }
    }

    /**
     * Decides in the background which metadata kinds need a server fetch and dispatches to the
     * update and read methods. It returns nothing and does no post-execute work.
     */
    class GetMetaLatestUpdateTask extends BaseBackgroundAsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackgroundOverride(Object... params) {
            Log.d(TAG, "GetMetaLatestUpdateTask");
            // 0 means neither kind changed or the server check failed. The three locals are
            // compile-time constants, so they can serve as case labels.
            int flag = 0;
            final int primaryMetaUpdated = 1;
            final int secondMetaUpdated = 2;
            final int both = 3;

            String cachedLastUpdate = GlobalData.getInstance().getValueString(LocalDbFields.str_meta_lastest_update_time.name());
            String cached2ndLastUpdate = GlobalData.getInstance().getValueString(LocalDbFields.str_second_meta_lastest_update_time.name());

            // With no stored timestamp for either kind, both are fetched without asking the
            // server.
            if (TextUtils.isEmpty(cachedLastUpdate) && TextUtils.isEmpty(cached2ndLastUpdate)) {
                flag = both;
            } else {
                // A null or non-OK response leaves flag at 0. Then only cache reads happen, and
                // the last-check time is not stored.
                MetaLatestUpdateResponse metaLatestUpdateResponse = CloudService.getLatestUpdateMeta();
                if (metaLatestUpdateResponse != null && metaLatestUpdateResponse.isHttpStatusOK()) {
                    String currentLastUpdate = metaLatestUpdateResponse.getLatestUpdateString();
                    String current2ndLastUpdate = metaLatestUpdateResponse.getLastSecondUpdatedString();

                    // A server value counts as changed when it is non-empty and differs, ignoring
                    // case, from the stored one; a null stored value always differs. Example:
                    // stored primary "A" and secondary "B", server "A" and "C": the first two
                    // tests fail, the third passes, and flag becomes 2.
                    if (!TextUtils.isEmpty(currentLastUpdate) && !currentLastUpdate.equalsIgnoreCase(cachedLastUpdate)
                        && (!TextUtils.isEmpty(current2ndLastUpdate) && !current2ndLastUpdate.equalsIgnoreCase(cached2ndLastUpdate))) {
                        flag = both;
                    } else if (!TextUtils.isEmpty(currentLastUpdate) && !currentLastUpdate.equalsIgnoreCase(cachedLastUpdate)) {
                        flag = primaryMetaUpdated;
                    } else if (!TextUtils.isEmpty(current2ndLastUpdate) && !current2ndLastUpdate.equalsIgnoreCase(cached2ndLastUpdate)) {
                        flag = secondMetaUpdated;
                    }

                    // Recorded for any OK response, even when nothing changed.
                    GlobalData.getInstance().setValue(LocalDbFields.str_last_time_update_metadata.name(),
                            String.valueOf(System.currentTimeMillis()));
                }
            }

            try {
                switch (flag) {
                    // When one kind is refetched, the other is still loaded from cache if memory
                    // lacks it, so both can become available for the success broadcast.
                    case secondMetaUpdated:
                        updateSecondMetadata();
                        if (GlobalData.getInstance().getMetaData() == null) {
                            readPriMetadataFromCache();
                        }
                        break;
                    case primaryMetaUpdated:
                        updatePriMetadata();
                        if (GlobalData.getInstance().getSecondaryMetaData() == null) {
                            readSecondMetadataFromCache();
                        }
                        break;
                    case both:
                        updatePriMetadata();
                        updateSecondMetadata();
                        break;
                    // Nothing changed or the check failed: whatever is not already in memory is
                    // loaded from cache.
                    default:
                        if (GlobalData.getInstance().getMetaData() == null) {
                            readPriMetadataFromCache();
                        }
                        if (GlobalData.getInstance().getSecondaryMetaData() == null) {
                            readSecondMetadataFromCache();
                        }
                        break;
                }
            } catch (RuntimeException _e) {
                // Error code 404 is broadcast only when GlobalData still has no usable data.
                if (!GlobalData.getInstance().isAvailable()) {
                    sendBroadcastComplete(STATUS_ERROR, 404, "", "", "");
                }
                _e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fetches primary metadata from the server and stores it in memory and in the cache. The
     * running flag is set before execution and cleared at the start of onPostExecuteOverride, so
     * a failed fetch can go on to read the cache.
     */
    class GetPriMetadataTask extends BaseBackgroundAsyncTask<Object, Void, PrimaryMetadata> {
        /**
         * Copied from the server response so onPostExecuteOverride can put them in the broadcast.
         * They keep these defaults when no response arrives.
         */
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            // Marks a primary task as running before the background work begins.
            getPriMetaRunning.set(true);
        }

        @Override
        protected PrimaryMetadata doInBackgroundOverride(Object... params) {
            Log.d(TAG, "GetPriMetadataTask");
            try {
                // Its result is discarded and any failure is only logged, so the fetch goes ahead
                // either way.
                UDIDUtil.getUDID();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            PrimaryMetadata priMeta = null;
            try {
                MetaResponsev3 response = CloudService.getMetaV3();

                if (response != null) {
                    // Error details are recorded even for an OK response and go out with the
                    // success broadcast too.
                    httpCode = response.getHttpCode();
                    titleError = response.getErrorTitle();
                    msgError = response.getErrorMsg();
                    appId = response.getAppId();
                    if (response.isHttpStatusOK()) {
                        priMeta = response.getMetaV3();
                        if (priMeta != null) {
                            // The in-memory copy is set here, while the cache save waits for
                            // onPostExecuteOverride.
                            GlobalData.getInstance().setMetaData(priMeta);
                            MetadataCacheUtils.reloadGlobalData(priMeta);
                        }

                    }
                }
            } catch (Exception e) {
                // Any failure in fetching or storing yields null, which onPostExecuteOverride
                // treats as a failed fetch.
                priMeta = null;
                Log.e(TAG, "GetPriMetadataTask: " + e.getMessage());

            }
            return priMeta;
        }

        @Override
        protected void onPostExecuteOverride(PrimaryMetadata result) {
            getPriMetaRunning.set(false);
            try {
                if (result != null) {
                    // Saves what GlobalData now holds, which doInBackgroundOverride set to this
                    // result.
                    MetadataCacheUtils.saveMetadataV3(GlobalData.getInstance().getMetaData());

                    // Storing the server's timestamp lets the next latest-update check see primary
                    // metadata as unchanged.
                    GlobalData.getInstance().setValue(LocalDbFields.str_meta_lastest_update_time.name(), result.getLatestUpdate());
                    GlobalData.getInstance().setValue(LocalDbFields.str_last_time_update_metadata.name(),
                            String.valueOf(System.currentTimeMillis()));
                    // true marks the data as newly loaded for the delivery and table refresh.
                    updateOthersMetadata(true);

                    // Success is broadcast only once secondary metadata is also in memory;
                    // otherwise the secondary task sends it when it finishes.
                    if (GlobalData.getInstance().isSecondMetaAvailable()) {
                        sendBroadcastComplete(STATUS_COMPLETED, 200, titleError, msgError, appId);
                    }
                } else {
                    // A failure matters only when no primary metadata is in memory. Then the cache
                    // is tried, and the error is broadcast with the server's code only if no cache
                    // exists.
                    if (!GlobalData.getInstance().isPriMetaAvailable()) {
                        if (MetadataCacheUtils.isPriMetaCacheExists()) {
                            readPriMetadataFromCache();
                        } else {
                            sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while saving or refreshing takes the same fallback path as a null
                // result.
                if (!GlobalData.getInstance().isPriMetaAvailable()) {
                    if (MetadataCacheUtils.isPriMetaCacheExists()) {
                        readPriMetadataFromCache();
                    } else {
                        sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                    }
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads primary metadata from the cache and asks the server only when the cache yields
     * nothing.
     */
    class GetPriMetadataFromCacheTask extends BaseBackgroundAsyncTask<Object, Void, PrimaryMetadata> {
        /**
         * Stays true when the cache supplied the data; false means the data came from the server
         * and still has to be saved.
         */
        private boolean isLoadFromCache = true;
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
            Log.d(TAG, "GetPriMetadataFromCacheTask");
            PrimaryMetadata priMeta = null;
            try {
                priMeta = MetadataCacheUtils.getMetaDataFromCache();
                // Only the server fallback fills the error fields; a cache hit leaves httpCode at
                // 0.
                if (priMeta == null) {
                    isLoadFromCache = false;

                    MetaResponsev3 response = CloudService.getMetaV3();
                    if (response != null) {
                        httpCode = response.getHttpCode();
                        titleError = response.getErrorTitle();
                        msgError = response.getErrorMsg();
                        appId = response.getAppId();
                        if (response.isHttpStatusOK()) {
                            priMeta = response.getMetaV3();
                        }
                    }
                }

                // Data from either source is put into GlobalData here, so onPostExecuteOverride
                // can rely on it.
                if (priMeta != null) {
                    GlobalData.getInstance().setMetaData(priMeta);
                    MetadataCacheUtils.reloadGlobalData(priMeta);
                }

            } catch (Exception e) {
                priMeta = null;
                Log.e(TAG, "GetPriMetadataFromCacheTask: " + e.getMessage());
                // Emptying the stored timestamps makes the next latest-update check treat any
                // non-empty server value as changed and refetch.
                GlobalData.getInstance().setValue(LocalDbFields.str_meta_lastest_update_time.name(), "");
                GlobalData.getInstance().setValue(LocalDbFields.str_last_time_update_metadata.name(), "");
            }
            return priMeta;
        }

        @Override
        protected void onPostExecuteOverride(PrimaryMetadata result) {

            try {
                if (result != null) {
                    // Server data is written to the cache along with its timestamp; cache data is
                    // not rewritten.
                    if (!isLoadFromCache) {
                        MetadataCacheUtils.saveMetadataV3(GlobalData.getInstance().getMetaData());
                        GlobalData.getInstance().setValue(LocalDbFields.str_meta_lastest_update_time.name(), result.getLatestUpdate());
                        GlobalData.getInstance().setValue(LocalDbFields.str_meta_lastest_update_time.name(), result.getLatestUpdate());
                    }

                    if (GlobalData.getInstance().isSecondMetaAvailable()) {
                        sendBroadcastComplete(STATUS_COMPLETED, 200, titleError, msgError, appId);
                    }

                    // Passes false after a cache load, so the delivery and table refresh know the
                    // data is not new.
                    updateOthersMetadata(!isLoadFromCache);

                } else {
                    // With neither cache nor server data, the error is broadcast; httpCode stays 0
                    // when no server response was read.
                    if (!GlobalData.getInstance().isPriMetaAvailable()) {
                        sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                    }
                }
            } catch (Exception e) {
                if (!GlobalData.getInstance().isPriMetaAvailable()) {
                    sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                }
                e.printStackTrace();
            }
            // Cleared last here, because nothing in this callback starts another primary task.
            getPriMetaRunning.set(false);
        }

    }

    /**
     * Get secondary metadata from server then cache it
     */
    class GetSecondMetadataTask extends BaseBackgroundAsyncTask<Object, Void, SecondaryMetadata> {
        /**
         * Filled from the server response for the broadcasts sent in onPostExecuteOverride.
         */
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            // Set before work starts, so concurrent update or read calls for secondary metadata
            // are skipped.
            getSecondMetaRunning.set(true);
        }

        @Override
        protected SecondaryMetadata doInBackgroundOverride(Object... params) {
            Log.d(TAG, "GetSecondMetadataTask");
            SecondaryMetadata secondMeta = null;
            try {
                Log.d(TAG, "GetSecondMetadataTask getCurrentCountryId: " + FoodySettings.getInstance().getServerCode());
                // The request is scoped by the server code from FoodySettings.
                SecondaryFoodyMetadataResponse response = CloudService.getSecondaryFoodyMetadataResponse(FoodySettings.getInstance().getServerCode());

                if (response != null) {
                    httpCode = response.getHttpCode();
                    titleError = response.getErrorTitle();
                    msgError = response.getErrorMsg();
                    appId = response.getAppId();
                    if (response.isHttpStatusOK()) {
                        // Unlike the primary task, nothing is put into GlobalData here; that
                        // happens in onPostExecuteOverride.
                        secondMeta = response.getSecondaryFoodyMetadata();
                    }
                }
            } catch (Exception e) {
                secondMeta = null;
                Log.e(TAG, "GetSecondMetadataTask: " + e.getMessage());
            }
            return secondMeta;
        }

        @Override
        protected void onPostExecuteOverride(SecondaryMetadata result) {
            // Cleared first so the cache fallback below is not blocked by this task's own flag.
            getSecondMetaRunning.set(false);
            try {
                if (result != null) {
                    // The result is cached, put into memory, and its server timestamp stored, so
                    // the next check sees secondary metadata as unchanged.
                    MetadataCacheUtils.saveSecondMetadata(result);

                    GlobalData.getInstance().setSecondaryMetaData(result);
                    GlobalData.getInstance().setValue(LocalDbFields.str_second_meta_lastest_update_time.name(), result.getLastUpdated());
                    GlobalData.getInstance().setValue(LocalDbFields.str_last_time_update_metadata.name(),
                            String.valueOf(System.currentTimeMillis()));

                    // Success waits for primary metadata to be in memory; otherwise the primary
                    // task broadcasts when it finishes.
                    if (GlobalData.getInstance().isPriMetaAvailable()) {
                        sendBroadcastComplete(STATUS_COMPLETED, 200, titleError, msgError, appId);
                    }
                } else {
                    // Falls back only when no secondary metadata is in memory: the cache if it
                    // exists, otherwise an error with the server's code.
                    if (!GlobalData.getInstance().isSecondMetaAvailable()) {
                        if (MetadataCacheUtils.isSecondMetaCacheExists()) {
                            readSecondMetadataFromCache();
                        } else {
                            sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                        }

                    }
                }
            } catch (Exception e) {
                if (!GlobalData.getInstance().isSecondMetaAvailable()) {
                    if (MetadataCacheUtils.isSecondMetaCacheExists()) {
                        readSecondMetadataFromCache();
                    } else {
                        sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                    }
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * Get secondary metadata from cache, falling back to the server
     */
    class GetSecondMetadataFromCacheTask extends BaseBackgroundAsyncTask<Object, Void, SecondaryMetadata> {
        /**
         * True while the data came from the cache. It is set false before the server fallback, so
         * only server data gets saved.
         */
        private boolean isLoadFromCache = true;
        int httpCode = 0;
        String titleError = "";
        String msgError = "";
        String appId = "";

        @Override
        protected void onPreExecuteOverride() {
            super.onPreExecuteOverride();
            getSecondMetaRunning.set(true);
        }

        @Override
        protected SecondaryMetadata doInBackgroundOverride(Object... params) {
            Log.d(TAG, "GetSecondMetadataFromCacheTask");
            SecondaryMetadata secondMeta = null;
            try {
                secondMeta = MetadataCacheUtils.getSecondMetadataFromCache();

                if (secondMeta == null) {
                    isLoadFromCache = false;

                    SecondaryFoodyMetadataResponse response = CloudService.getSecondaryFoodyMetadataResponse(FoodySettings.getInstance().getServerCode());
                    if (response != null) {
                        httpCode = response.getHttpCode();
                        titleError = response.getErrorTitle();
                        msgError = response.getErrorMsg();
                        appId = response.getAppId();
                        if (response.isHttpStatusOK()) {
                            secondMeta = response.getSecondaryFoodyMetadata();
                        }
                    }
                }
            } catch (Exception e) {
                secondMeta = null;
                Log.e(TAG, "GetSecondMetadataFromCacheTask: " + e.getMessage());
                // Passes null for the stored secondary timestamp after any failure, whereas the
                // primary cache task stores an empty string.
                GlobalData.getInstance().setValue(LocalDbFields.str_second_meta_lastest_update_time.name(), null);
            }

            return secondMeta;
        }

        @Override
        protected void onPostExecuteOverride(SecondaryMetadata result) {
            try {
                if (result != null) {
                    if (!isLoadFromCache) {
                        MetadataCacheUtils.saveSecondMetadata(result);
                        GlobalData.getInstance().setValue(LocalDbFields.str_second_meta_lastest_update_time.name(), result.getLastUpdated());
                    }

                    // Put into memory for both sources; unlike the primary cache task, no delivery
                    // or table refresh follows.
                    GlobalData.getInstance().setSecondaryMetaData(result);

                    if (GlobalData.getInstance().isPriMetaAvailable()) {
                        sendBroadcastComplete(STATUS_COMPLETED, 200, titleError, msgError, appId);
                    }
                } else {
                    // Error only if memory still lacks secondary metadata; httpCode stays 0 when
                    // no server response was read.
                    if (!GlobalData.getInstance().isSecondMetaAvailable()) {
                        sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                    }
                }
            } catch (Exception e) {
                if (!GlobalData.getInstance().isSecondMetaAvailable()) {
                    sendBroadcastComplete(STATUS_ERROR, httpCode, titleError, msgError, appId);
                }
                e.printStackTrace();
            }
            // Cleared last, because nothing in this callback starts another secondary task.
            getSecondMetaRunning.set(false);
        }

    }

    /**
     * Runs after primary metadata loads. Any earlier delivery task is cancelled first, so only the
     * latest refresh runs. With a delivery service, the table refresh is chained after the
     * delivery task; without one, it runs at once if primary metadata is in memory.
     */
    public synchronized void updateOthersMetadata(boolean isLoadNew) {
        Log.d(TAG, "updateOthersMetadata()");

        UtilFuntions.checkAndCancelTasks(getDeliveryMetadataTask);

        // Neu co service Delivery now thi moi load Metadata Delive Now meta
        try {
            if (GlobalData.getInstance().hasDeliveryService()) {
                getDeliveryMetadataTask = new GetDeliveryMetadataTask() {
                    @Override
                    protected void onPostExecuteOverride(Boolean isLoadNew) {
                        super.onPostExecuteOverride(isLoadNew);
                        if (GlobalData.getInstance().isPriMetaAvailable()) {
                            updateMetadataTable(isLoadNew);
                        }
                    }
                };
                UtilFuntions.executeTaskMultiMode(getDeliveryMetadataTask, isLoadNew);
            } else {
                if (GlobalData.getInstance().isPriMetaAvailable()) {
                    updateMetadataTable(isLoadNew);
                }
            }
        } catch (Exception _e) {
            _e.printStackTrace();
            // Empties the stored delivery timestamp after any failure in starting the refresh.
            GlobalData.getInstance().setValue(LocalDbFields.dn_str_meta_lastest_update_time.name(), "");
        }
    }

    /**
     * Not synchronized, unlike updateOthersMetadata. It cancels any earlier table task and starts
     * a new one only when GlobalData reports the table service, passing isLoadNew to the task.
     */
    public void updateMetadataTable(boolean isLoadNew) {
        Log.d(TAG, "updateTableMetadata()");
        UtilFuntions.checkAndCancelTasks(tableMetaDataTask);
        try {
            if (GlobalData.getInstance().hasTableNowService()) {
                tableMetaDataTask = new GetTableMetaDataTask() {
                    @Override
                    protected void onPostExecuteOverride(Boolean isLoadNew) {
                        super.onPostExecuteOverride(isLoadNew);
                        if (GlobalData.getInstance().isAvailable()) {

                        }
                    }
                };
                UtilFuntions.executeTaskMultiMode(tableMetaDataTask, isLoadNew);
            }

        } catch (Exception _e) {
            _e.printStackTrace();
            // Empties the stored table timestamp after any failure in starting the task.
            GlobalData.getInstance().setValue(LocalDbFields.tn_str_meta_lastest_update_time.name(), "");
        }
    }

    /**
     * Sends one broadcast on the action from getActionBroadcast. The status goes under the literal
     * key "uploadStatus" rather than a public key constant, so receivers must read that literal.
     * Send failures are logged, not rethrown.
     */
    public synchronized void sendBroadcastComplete(int status, int responseStatus, String titleError, String msgError, String appId) {
        try {
            Intent i = new Intent(getActionBroadcast());
            i.putExtra("uploadStatus", status);
            i.putExtra(META_RESPONSE_STATUS, responseStatus);
            i.putExtra(META_RESPONSE_TITLE_ERROR, titleError);
            i.putExtra(META_RESPONSE_MSG_ERROR, msgError);
            i.putExtra(META_RESPONSE_APP_ID, appId);
            service.sendBroadcast(i);
        } catch (RuntimeException _e) {
            Log.e(TAG, "SendBroadcastError: " + _e.getMessage());
        }
    }

}
