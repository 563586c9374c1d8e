/*
 * Cancels an express order. The order id and cancel reason captured at construction are sent to
 * DNCloudService.cancelExpressNowOrder in doInBackgroundOverride. The CloudResponse returned is
 * the task result for the callback handed to the base task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class CancelExpressNowOrderTask extends BaseAsyncTask<Void, Void, CloudResponse> {
    private String orderId;
    private String cancelReason;

    public CancelExpressNowOrderTask(Activity activity, String orderId, String cancelReason, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
        this.cancelReason = cancelReason;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // Nothing is validated here, so a null id or reason reaches the service call unchanged.
        return DNCloudService.cancelExpressNowOrder(orderId, cancelReason);
    }
}
