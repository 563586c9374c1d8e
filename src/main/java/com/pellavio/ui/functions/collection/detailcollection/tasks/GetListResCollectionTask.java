package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.NewCollectionDetailResponse;

/**
 * Loads a page of the places of a collection, for its map.
 */
public class GetListResCollectionTask extends BaseLoadingAsyncTask<Void, Void, NewCollectionDetailResponse> {

    private String collectionId;
    private String nextItemId;

    public GetListResCollectionTask(Activity activity, String collectionId, String nextItemId, OnAsyncTaskCallBack<NewCollectionDetailResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected NewCollectionDetailResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getRestaurantInCollection(collectionId, nextItemId);
    }
}
