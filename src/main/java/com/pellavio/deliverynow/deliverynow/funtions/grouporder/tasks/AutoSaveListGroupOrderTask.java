/*
 * Background task that sends an order id and a list of order dishes to
 * DNCloudService.setListGroupOrderDish and returns its GroupOrderResponse as the result; the
 * callback goes to the base class.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

import java.util.ArrayList;

public class AutoSaveListGroupOrderTask extends BaseAsyncTask<Void, Void, GroupOrderResponse> {
    private String orderId;
    private ArrayList<OrderDish> orderDishes;

    public AutoSaveListGroupOrderTask(Activity activity, String orderId,
                                      ArrayList<OrderDish> orderDishes,
                                      OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderId = orderId;
        this.orderDishes = orderDishes;
    }

    /**
     * Extends BaseAsyncTask rather than the BaseLoadingAsyncTask used by the create, delete, edit,
     * eject and force-done tasks. The dish list reference is kept as given and is passed on when
     * the background step runs.
     */
    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.setListGroupOrderDish(orderId, orderDishes);
    }
}
