/*
 * Sends a full OrderRequest to DNCloudService.applyDiscountCode on a background thread and returns
 * an OrderResponse. The request is the only input, so any code to apply must travel inside it.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class SubmitPromotionCodeTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    /**
     * Held by reference, so changes the caller makes before the task runs are sent.
     */
    private OrderRequest orderRequest;

    public SubmitPromotionCodeTask(Activity activity, OrderRequest orderRequest, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderRequest = orderRequest;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        // Shares its request and response types with SubmitOrderTask and differs only in the cloud
        // method it calls.
        return DNCloudService.applyDiscountCode(orderRequest);
    }
}
