package com.pellavio.services.offline;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.utils.offline.MicrositeOfflineManager;
import com.pellavio.utils.offline.model.SyncResult;

import java.util.List;

/**
 * Stores on the device the pages of the user's offline places that are not stored yet, at most
 * numRequest of them per run.
 */
public class DownloadListOfflineRestaurantTask extends BaseBackgroundAsyncTask<Void, Void, SyncResult> {

    private final List<String> listOfflineRestaurant;
    private final String userId;
    private final int numRequest;

    public DownloadListOfflineRestaurantTask(List<String> listOfflineRestaurant, String userId, int numRequest) {
        this.listOfflineRestaurant = listOfflineRestaurant;
        this.userId = userId;
        this.numRequest = numRequest;
    }

    @Override
    protected SyncResult doInBackgroundOverride(Void... params) {
        return MicrositeOfflineManager.getInstance().syncMicrositeCollectionOffline(listOfflineRestaurant, userId, numRequest);
    }
}
