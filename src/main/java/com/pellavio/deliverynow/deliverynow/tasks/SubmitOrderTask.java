/*
 * Submits an order described by an OrderRequest through DNCloudService.submitOrder on a background
 * thread, and returns an OrderResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class SubmitOrderTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    /**
     * Stored by reference, so changes the caller makes to this request before the task runs are
     * what gets submitted.
     */
    private OrderRequest orderRequest;

    public SubmitOrderTask(Activity activity, OrderRequest orderRequest, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderRequest = orderRequest;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        // The whole request is passed in one call, with no local validation of its contents.
        return DNCloudService.submitOrder(orderRequest);
    }
}
