/*
 * Calls DNCloudService.resetOrder for one order id on a background thread under the loading base
 * task, which is given the caller's Activity.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ResetOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    public ResetOrderTask(Activity activity, String orderId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderId = orderId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // The order id is sent unchanged, and the returned CloudResponse is the task result for
        // the callback.
        return DNCloudService.resetOrder(orderId);
    }
}
