/*
 * Runs DNCloudService.deleteAllDraft in the loading task's background step and passes the
 * resulting CloudResponse to the given callback. It takes no input parameters, so one instance
 * covers the whole delete-all request.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class DeleteAllDraftOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    public DeleteAllDraftOrderTask(Activity activity, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.deleteAllDraft();
    }

}
