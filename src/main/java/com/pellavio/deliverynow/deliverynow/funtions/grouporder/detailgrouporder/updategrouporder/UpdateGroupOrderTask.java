/*
 * Sends a group-order update to the server as a BaseLoadingAsyncTask: its background step passes
 * the stored request and isCheckUpdate flag to DNCloudService.updateGroupOrder and returns that
 * GroupOrderResponse, which the base task hands to the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.updategrouporder;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class UpdateGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private GroupOrderRequest orderRequest;
    /**
     * Passed unchanged to updateGroupOrder; its effect is decided by the service.
     */
    private boolean isCheckUpdate;

    public UpdateGroupOrderTask(Activity activity, GroupOrderRequest orderRequest, boolean isCheckUpdate,
                                OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        super(activity, callBack);
        this.orderRequest = orderRequest;
        this.isCheckUpdate = isCheckUpdate;
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        // The response is returned as is, with no checks here.
        return DNCloudService.updateGroupOrder(orderRequest, isCheckUpdate);
    }
}
