/*
 * Updates the shipping information of a group order. It sends a GroupOrderRequest to the cloud
 * service's updateShipInfoGroupOrder call behind a loading task and returns the GroupOrderResponse
 * to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class UpdateGroupOrderShippingInfoTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {

    private GroupOrderRequest groupOrderRequest;

    public UpdateGroupOrderShippingInfoTask(Activity activity, GroupOrderRequest groupOrderRequest, OnAsyncTaskCallBack<GroupOrderResponse> onUpdateGroupOrderShippingInfoCallBack){
        super(activity, onUpdateGroupOrderShippingInfoCallBack);
        this.groupOrderRequest = groupOrderRequest;
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        // It shares the GroupOrderRequest type with the submit and discount code tasks, and which
        // fields are read is decided by the service call, not here.
        return DNCloudService.updateShipInfoGroupOrder(groupOrderRequest);
    }

}
