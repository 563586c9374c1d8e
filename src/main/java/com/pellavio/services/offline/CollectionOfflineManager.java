/*
 * Runs a repeating background sync of the logged-in user's offline restaurants, driven by one
 * Handler on the main looper. onStart clears pending posts, asks MicrositeOfflineManager to check
 * old data for the current user id, and schedules the first check 30 seconds later. Each check
 * fetches a comma-separated list of restaurant ids and passes it to a download task. That task's
 * SyncResult decides whether the next check is posted and after which delay. Every post goes
 * through delayRequestListAndSync, which empties the queue first, so at most one check is ever
 * pending; onStop removes it and cancels both tasks.
 */
package com.pellavio.services.offline;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.ListResIdOfflineResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FLog;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.offline.MicrositeOfflineManager;
import com.pellavio.utils.offline.model.SyncResult;

import hugo.weaving.DebugLog;

import java.util.Arrays;
import java.util.List;

public class CollectionOfflineManager {
    private static final String TAG = CollectionOfflineManager.class.getName();

    /**
     * Delays are in milliseconds: 30,000 for the first check, 120,000 while a sync is progressing,
     * and 900,000 after a failure or a round with no progress.
     */
    private static final int TIME_DELAY_START = 30 * 1000;//30s
    private static final int TIME_DELAY_NORMAL = 1000 * 60 * 2;//2 mins
    private static final int TIME_DELAY_WHEN_ERROR = 1000 * 60 * 15;//15 mins

    /**
     * Passed unchanged to every DownloadListOfflineRestaurantTask.
     */
    private static final int NUM_PLACE_SYNC = 3;
    /**
     * Counts failed list responses across checks. Failures 1 to 3 schedule a retry; the fourth
     * does not, which ends the cycle until onStart posts again.
     */
    private int retryCounter = 0;

    private GetListRestaurantOfflineTask getListRestaurantOfflineTask;
    private DownloadListOfflineRestaurantTask downloadListOfflineRestaurantTask;
    private Handler handler = new Handler(Looper.getMainLooper());

    @DebugLog
    public void onStart() {
        FLog.d(TAG, "onStart()");

        // Without this, calling onStart twice would leave an older post in the queue alongside the
        // new one.
        handler.removeCallbacksAndMessages(null);
        LoginUser user = UserManager.getInstance().getLoginUser();
        if (user != null && !TextUtils.isEmpty(user.getId()))
            MicrositeOfflineManager.getInstance().checkAndClearOldData(user.getId());
        startGetOfflineList();
    }

    @DebugLog
    public void onStop() {
        FLog.d(TAG, "onDestroy()");

        // Removing the pending check before cancelling means a queued check cannot start a new
        // list task after stop.
        handler.removeCallbacksAndMessages(null);

        UtilFuntions.checkAndCancelTasks(getListRestaurantOfflineTask);
        UtilFuntions.checkAndCancelTasks(downloadListOfflineRestaurantTask);
    }

    @DebugLog
    private void startGetOfflineList() {
        if (handler != null) {
            delayRequestListAndSync(TIME_DELAY_START);
        }
    }

    @DebugLog
    private void delayRequestListAndSync(int timeDelay) {
        // A new delay replaces whatever check was already queued rather than adding a second one.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::checkAndRequestSyncOfflineCollection, timeDelay);
    }

    private void checkAndRequestSyncOfflineCollection() {
        LoginUser user = UserManager.getInstance().getLoginUser();
        // No check runs without a logged-in user with a non-empty id, and nothing is rescheduled
        // in that case.
        if (user != null && !TextUtils.isEmpty(user.getId()) && user.isLoggedIn()) {

            // Check for re-init the task.
            if (getListRestaurantOfflineTask != null &&
                    getListRestaurantOfflineTask.getStatus() != AsyncTask.Status.FINISHED) {
                // An unfinished task for the same user is kept and this check ends. If the user
                // changed, the old task is cancelled so a request for the current id can start.
                if (user.getId().equals(getListRestaurantOfflineTask.getUserId())) {
                    return; // Don't reload data if userID is not changed
                } else {
                    getListRestaurantOfflineTask.cancel(true);
                }
            }

            if (!UtilFuntions.checkTaskRunning(getListRestaurantOfflineTask)) {
                getListRestaurantOfflineTask = new GetListRestaurantOfflineTask(user.getId(), new OnAsyncTaskCallBack<ListResIdOfflineResponse>() {
                    @Override
                    public void onPostExecute(ListResIdOfflineResponse listResIdOfflineResponse) {
                        if (listResIdOfflineResponse != null && listResIdOfflineResponse.isHttpStatusOK()) {
                            String listResId = listResIdOfflineResponse.getResIdOffline();
                            // A null or empty value becomes "" so the trim below cannot throw.
                            if (TextUtils.isEmpty(listResId)) {
                                listResId = "";
                            }
                            Log.d(TAG, "List Offline Restaurant: " + listResId);
                            // A blank list starts no download and schedules no further check.
                            if (!android.text.TextUtils.isEmpty(listResId.trim())) {
                                // Entries are split exactly on commas with no trimming, so "12,34"
                                // gives ["12","34"] and "12, 34" gives ["12"," 34"].
                                String[] arr = listResId.split(",");
                                startDownloadListOfflineRestaurant(Arrays.asList(arr));
                            }
                        } else {
                            retryCounter++;
                            if (retryCounter < 4)
                                delayRequestListAndSync(TIME_DELAY_WHEN_ERROR);
                        }
                    }
                });
                getListRestaurantOfflineTask.executeTaskMultiMode();
            }
        }
    }

    @DebugLog
    private void startDownloadListOfflineRestaurant(List<String> listOfflineRestaurant) {
        LoginUser user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            downloadListOfflineRestaurantTask = new DownloadListOfflineRestaurantTask(listOfflineRestaurant, user.getId(), NUM_PLACE_SYNC);
            downloadListOfflineRestaurantTask.setCallBack(new OnAsyncTaskCallBack<SyncResult>() {
                @Override
                @DebugLog
                public void onPostExecute(SyncResult result) {
                    // A null result ends the cycle without posting another check.
                    if (result == null) return;

                    int numRemain = result.getNumRemain();
                    // Zero remaining ends the cycle. Otherwise, for example remain 5 with 3
                    // synced, the next check waits 2 minutes; remain 5 with 0 synced waits 15.
                    if (numRemain > 0) {
                        if (result.getNumSync() == 0) {
                            delayRequestListAndSync(TIME_DELAY_WHEN_ERROR);
                        } else {
                            delayRequestListAndSync(TIME_DELAY_NORMAL);
                        }
                    }
                }
            });
            downloadListOfflineRestaurantTask.executeTaskMultiMode();
        }
    }
}
