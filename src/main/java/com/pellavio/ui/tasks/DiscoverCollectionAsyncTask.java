/*
 * Loads the collection entries from the cloud service on a background thread, with no inputs, and
 * returns the CollectionEntryResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionEntryResponse;

/**
 * The progress type is CollectionEntryResponse, but doInBackgroundOverride publishes no progress.
 */
public class DiscoverCollectionAsyncTask extends BaseAsyncTask<Void, CollectionEntryResponse, CollectionEntryResponse> {

    public DiscoverCollectionAsyncTask(Activity activity, OnAsyncTaskCallBack<CollectionEntryResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
    }

    @Override
    protected CollectionEntryResponse doInBackgroundOverride(Void... voids) {
        CollectionEntryResponse collectionEntryResponse = CloudService.loadCollections();
        return collectionEntryResponse;
    }
}
