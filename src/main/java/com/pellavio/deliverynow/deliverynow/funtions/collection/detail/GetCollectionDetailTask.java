/*
 * Fetches a CollectionInfoResponse from DNCloudService.getCollectionInfo with the parameters
 * supplied at construction. It reports the result to the callback through BaseAsyncTask.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetCollectionDetailTask extends BaseAsyncTask<Void, CollectionInfoResponse, CollectionInfoResponse> {

    private CollectionDetailRequestParams requestParams;

    public GetCollectionDetailTask(Activity activity, CollectionDetailRequestParams requestParams, OnAsyncTaskCallBack<CollectionInfoResponse> callBack) {
        super(activity, callBack);
        this.requestParams = requestParams;
    }

    @Override
    protected CollectionInfoResponse doInBackgroundOverride(Void... voids) {
        // The Void varargs are ignored; the stored parameters drive the call.
        return DNCloudService.getCollectionInfo(requestParams);
    }
}
