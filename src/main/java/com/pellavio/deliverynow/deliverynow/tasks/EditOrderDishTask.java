/*
 * Sends one changed order dish, together with its order request, to the cloud service and returns
 * the updated order response through the loading-task base class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

public class EditOrderDishTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    private OrderDish dish;
    /**
     * Carries the order context that goes with the dish. Both objects are stored by reference and
     * sent together in one call.
     */
    private OrderRequest orderRequest;

    public EditOrderDishTask(Activity activity, OrderDish dish, OrderRequest orderRequest, OnAsyncTaskCallBack<OrderResponse> callBack) {
        super(activity, callBack);
        this.dish = dish;
        this.orderRequest = orderRequest;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... params) {
        // The dish and the request are passed in this order. Their contents are not checked here.
        OrderResponse response = DNCloudService.editOrderDish(dish, orderRequest);
        return response;
    }
}
