package com.pellavio.services.offline;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * Tries again, with a loading dialog, to store the places of the user's offline collection that
 * are not stored yet.
 */
public class DownloadListOfflineRestaurantLoadingTask extends BaseLoadingAsyncTask<Void, Void, Void> {

    private final String userId;

    public DownloadListOfflineRestaurantLoadingTask(Activity activity, String userId) {
        super(activity);
        this.userId = userId;
    }

    @Override
    protected Void doInBackgroundOverride(Void... params) {
        MicrositeOfflineManager.getInstance().syncMicrositeCollectionOffline(userId);
        return null;
    }
}
