/*
 * Deletes one order through the cloud service by its id and returns the raw response. The activity
 * and callback go to the loading-task base class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class DeleteOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;

    public DeleteOrderTask(Activity activity, String orderId, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // The id is passed as stored. A null id is not checked here.
        CloudResponse response = DNCloudService.deleteOrder(orderId);
        return response;
    }
}
