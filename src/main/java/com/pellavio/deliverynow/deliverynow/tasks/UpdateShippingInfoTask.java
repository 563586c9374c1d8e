/*
 * Sends an OrderRequest to DNCloudService.updateShippingInfo on a background thread and returns
 * the resulting OrderResponse. It uses the same request and response types as SubmitOrderTask.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class UpdateShippingInfoTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    /**
     * Stored by reference, so the request's state when the task runs is what gets sent.
     */
    private OrderRequest orderRequest;
    public UpdateShippingInfoTask(Activity activity, OrderRequest orderRequest, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderRequest = orderRequest;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        // The request is passed whole, and the caller chooses which shipping fields it carries.
        return DNCloudService.updateShippingInfo(orderRequest);
    }
}
