/*
 * Sends the full dish list for one order through DNCloudService.setListOrderDish on a background
 * thread, and returns the OrderResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

import java.util.ArrayList;

public class SetListOrderDishTask extends BaseLoadingAsyncTask<Void, Void, OrderResponse> {
    private String orderId;
    /**
     * The caller's ArrayList is stored by reference, not copied, so edits made before the task
     * runs change what is sent.
     */
    private ArrayList<OrderDish> orderDishes;
    public SetListOrderDishTask(Activity activity, String orderId, ArrayList<OrderDish> orderDishes, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderId = orderId;
        this.orderDishes = orderDishes;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... voids) {
        // orderId and the dish list go out together in a single call.
        return DNCloudService.setListOrderDish(orderId, orderDishes);
    }
}
