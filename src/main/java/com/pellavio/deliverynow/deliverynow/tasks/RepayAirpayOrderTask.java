/*
 * Calls DNCloudService.repayOrderAirPay for one order id on a background thread. It returns an
 * OrderResponse rather than a bare CloudResponse, so the callback receives order data.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class RepayAirpayOrderTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    private String orderId;
    public RepayAirpayOrderTask(Activity activity, String orderId, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderId = orderId;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        // orderId is forwarded unchanged, and whatever OrderResponse the cloud call yields becomes
        // the task result.
        return DNCloudService.repayOrderAirPay(orderId);
    }
}
