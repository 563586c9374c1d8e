package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;

/**
 * Loads a page of a creator's other collections, without the one being shown.
 */
public class GetOtherCollectionTask extends BaseLoadingAsyncTask<Void, Void, CollectionResponse> {

    private String userId;
    private String collectionId;
    private String nextItemId;
    private int requestCount;

    public GetOtherCollectionTask(Activity activity, String userId, String collectionId, String nextItemId, int requestCount, OnAsyncTaskCallBack<CollectionResponse> callBack) {
        super(activity, callBack);
        this.userId = userId;
        this.collectionId = collectionId;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
    }

    @Override
    protected CollectionResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getListOtherCollection(userId, collectionId, nextItemId, requestCount);
    }
}
