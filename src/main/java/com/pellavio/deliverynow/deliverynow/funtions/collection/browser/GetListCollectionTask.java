/*
 * Background task that fetches one page of collections with the params given at construction,
 * returning the parsed response for the base task to deliver to the given callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetListCollectionTask extends BaseAsyncTask<Void,ListCollectionInfoResponse, ListCollectionInfoResponse> {

    private CollectionBrowserRequestParams requestParams;

    public GetListCollectionTask(Activity activity,CollectionBrowserRequestParams requestParams, OnAsyncTaskCallBack<ListCollectionInfoResponse> taskCallBack) {
        super(activity, taskCallBack);
        this.requestParams = requestParams;
    }

    @Override
    protected ListCollectionInfoResponse doInBackgroundOverride(Void... voids) {

        // The same params object is read when the task runs, so it should not be altered after the
        // task has been started.
        return DNCloudService.getListCollectionBrowser(requestParams);

    }
}
