/*
 * Background task, built on BaseAsyncTask, that fetches a group order's status through
 * DNCloudService.getGroupOrderStatus and returns the GroupOrderResponse.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class GetGroupOrderStatusTask extends BaseAsyncTask<Void, Void, GroupOrderResponse> {
    private String orderId;

    /**
     * The second argument, named status, is stored as orderId, and that value is what the service
     * receives.
     */
    public GetGroupOrderStatusTask(Activity activity, String status,
                                   OnAsyncTaskCallBack<GroupOrderResponse> callBack){
        super(activity, callBack);
        this.orderId = status;
    }


    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getGroupOrderStatus(orderId);
    }
}
