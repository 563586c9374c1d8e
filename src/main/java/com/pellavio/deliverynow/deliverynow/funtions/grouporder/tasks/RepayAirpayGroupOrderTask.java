/*
 * Requests a repeat Airpay payment for a group order through the cloud service behind a loading
 * task. It delivers the GroupOrderResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class RepayAirpayGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {

    private String orderId;

    public RepayAirpayGroupOrderTask(Activity activity, String orderId, OnAsyncTaskCallBack<GroupOrderResponse> onTaskCallBack){
        super(activity, onTaskCallBack);
        this.orderId = orderId;
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        // Only the order id is sent, and it reaches the service without a null check.
        return DNCloudService.repayGroupOrderAirPay(orderId);
    }
}
