/*
 * Looks up the current status of one order through the cloud service and returns the order
 * response through the base task class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class GetOrderStatusTask extends BaseAsyncTask<Void, Void, OrderResponse> {
    private String orderId;

    /**
     * The third argument, whatever its parameter name, is stored as the order id and is the value
     * sent to the status lookup.
     */
    public GetOrderStatusTask(Activity activity, String status, OnAsyncTaskCallBack<OrderResponse> callBack) {
        super(activity, callBack);
        this.orderId = status;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... params) {
        OrderResponse response = DNCloudService.getOrderStatus(orderId);
        return response;
    }
}
