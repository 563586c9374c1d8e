/*
 * Background loading task that sends one OrderDish together with a GroupOrderRequest to
 * DNCloudService.editGroupOrderDish and returns the resulting GroupOrderResponse.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class EditGroupOrderDishTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private OrderDish dish;
    private GroupOrderRequest orderRequest;

    public EditGroupOrderDishTask(Activity activity, OrderDish dish,
                                  GroupOrderRequest orderRequest,
                                  OnAsyncTaskCallBack<GroupOrderResponse> callBack) {

        super(activity, callBack);
        this.dish = dish;
        this.orderRequest = orderRequest;
    }

    /**
     * The dish goes first and the request second; both references are held from construction and
     * passed on unchanged.
     */
    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.editGroupOrderDish(this.dish, this.orderRequest);
    }
}
