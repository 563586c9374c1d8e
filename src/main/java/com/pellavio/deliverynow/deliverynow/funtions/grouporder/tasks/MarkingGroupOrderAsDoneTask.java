/*
 * Marks a group order as done through the cloud service behind a loading task. It sends the order
 * id together with its list of dishes and reports the plain CloudResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

import java.util.ArrayList;

public class MarkingGroupOrderAsDoneTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    private String orderId;
    private ArrayList<OrderDish> orderDishes;

    public MarkingGroupOrderAsDoneTask(Activity context, String orderId, ArrayList<OrderDish> orderDishes, OnAsyncTaskCallBack<CloudResponse> onTaskCallBack) {
        super(context, onTaskCallBack);
        this.orderId = orderId;
        // Only the reference is kept, so changes the caller makes to the list before the
        // background step runs are part of what gets sent.
        this.orderDishes = orderDishes;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.markingGroupOrderAsDone(orderId, orderDishes);
    }
}
