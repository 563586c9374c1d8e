package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Removes places from one of the user's collections.
 */
public class RemoveResInMyListTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String collectionId;
    private String[] resIds;

    public RemoveResInMyListTask(Activity activity, String collectionId, String[] resIds, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.resIds = resIds;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CloudService.removeRestaurantInMyList(collectionId, resIds);
    }
}
