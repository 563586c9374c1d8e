/*
 * Resets an order through the cloud service's resetOrder call in a background task that needs no
 * Activity. It reports a plain CloudResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ResetGroupOrderNoCheckActivityValidTask extends BaseBackgroundAsyncTask<Void, Void, CloudResponse>{
    private String orderId;

    public ResetGroupOrderNoCheckActivityValidTask(String orderId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        // No Activity is handed to the base class, unlike the loading tasks beside it.
        super(onAsyncTaskCallBack);
        this.orderId = orderId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.resetOrder(orderId);
    }
}
