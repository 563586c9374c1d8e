package com.pellavio.ui.functions.collection.placecollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist.ListRestaurantOfflineCollectionResponse;
import com.pellavio.utils.offline.MicrositeOfflineManager;

/**
 * Reads the places of the user's collections that are kept on the device, and the state of their
 * download for that user.
 */
public class LoadOfflineCollectionTask extends BaseAsyncTask<Void, Void, ListRestaurantOfflineCollectionResponse> {

    private String userId;

    public LoadOfflineCollectionTask(Activity activity, String userId, OnAsyncTaskCallBack<ListRestaurantOfflineCollectionResponse> callBack) {
        super(activity, callBack);
        this.userId = userId;
    }

    @Override
    protected ListRestaurantOfflineCollectionResponse doInBackgroundOverride(Void... voids) {
        MicrositeOfflineManager manager = MicrositeOfflineManager.getInstance();
        ListRestaurantOfflineCollectionResponse response = new ListRestaurantOfflineCollectionResponse();
        response.setListRestaurant(manager.getListCollectionOffline());
        response.setOfflineCollectionStatus(manager.getCurrentListOfflineSaveStatus(userId));
        // The list is read from the device, so the answer always counts as received.
        response.setHttpCode(200);
        return response;
    }
}
