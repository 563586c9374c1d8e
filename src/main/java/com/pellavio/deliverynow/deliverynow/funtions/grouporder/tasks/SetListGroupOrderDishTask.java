/*
 * Sends a list of dishes for a group order to the cloud service behind a loading task and hands
 * the GroupOrderResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

import java.util.ArrayList;

public class SetListGroupOrderDishTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private String orderId;
    private ArrayList<OrderDish> orderDishes;

    public SetListGroupOrderDishTask(
            Activity activity,
            String orderId,
            ArrayList<OrderDish> orderDishes,
            OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack
    ) {
        super(activity, onAsyncTaskCallBack );
        this.orderId = orderId;
        // Only the reference is kept and the list is read when the background step runs, so edits
        // made to it before then are included in the request.
        this.orderDishes = orderDishes;
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.setListGroupOrderDish(orderId, orderDishes);
    }



}
