/*
 * Saves the whole dish list of one order to the cloud service and returns the service's order
 * response. It uses the background-task base, which takes only a callback and no Activity.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;

import java.util.ArrayList;

public class AutoSaveListOrderTask extends BaseBackgroundAsyncTask<Void, Void, OrderResponse> {
    private String orderId;
    private ArrayList<OrderDish> orderDishes;

    /**
     * The list is stored by reference and not copied, so the caller should not change it after
     * creating the task.
     */
    public AutoSaveListOrderTask(String orderId, ArrayList<OrderDish> orderDishes, OnAsyncTaskCallBack<OrderResponse> onAsyncTaskCallBack) {
        super(onAsyncTaskCallBack);
        this.orderId = orderId;
        this.orderDishes = orderDishes;
    }

    @Override
    protected OrderResponse doInBackgroundOverride(Void... params) {
        // Both values go to the service exactly as stored. Nothing here checks for a null id or an
        // empty list.
        OrderResponse orderResponse = DNCloudService.setListOrderDish(orderId, orderDishes);
        return orderResponse;
    }
}
