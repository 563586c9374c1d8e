/*
 * Fetches a CollectionInfoMoreResponse from DNCloudService.getCollectionInfoMore using the request
 * parameters given at construction. It hands the result to the callback through BaseAsyncTask.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetCollectionDetailMoreTask extends BaseAsyncTask<Void, CollectionInfoMoreResponse, CollectionInfoMoreResponse> {

    private CollectionDetailRequestParams requestParams;

    public GetCollectionDetailMoreTask(Activity activity, CollectionDetailRequestParams requestParams, OnAsyncTaskCallBack<CollectionInfoMoreResponse> callBack) {
        super(activity, callBack);
        this.requestParams = requestParams;
    }

    @Override
    protected CollectionInfoMoreResponse doInBackgroundOverride(Void... voids) {
        // Parameters come from the field and the varargs are ignored, so the task needs no execute
        // arguments.
        return DNCloudService.getCollectionInfoMore(requestParams);
    }
}
