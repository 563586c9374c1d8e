/*
 * Makes the same DNCloudService.resetOrder call as ResetOrderTask, but extends
 * BaseBackgroundAsyncTask, whose constructor takes only the callback and no Activity.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ResetOrderNoCheckActivityValidTask extends BaseBackgroundAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    public ResetOrderNoCheckActivityValidTask(String orderId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
        super(onAsyncTaskCallBack);
        this.orderId = orderId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // Identical to the call in ResetOrderTask; only the base class and the absent Activity
        // differ.
        return DNCloudService.resetOrder(orderId);
    }
}
