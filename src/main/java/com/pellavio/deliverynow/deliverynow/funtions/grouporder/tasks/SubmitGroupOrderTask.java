/*
 * Submits a group order by sending a caller-built GroupOrderRequest to the cloud service behind a
 * loading task. It returns the GroupOrderResponse to the callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class SubmitGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private GroupOrderRequest groupOrderRequest;

    public SubmitGroupOrderTask(Activity activity, GroupOrderRequest groupOrderRequest, OnAsyncTaskCallBack<GroupOrderResponse> onSubmitGroupOrderCallBack){
        super(activity, onSubmitGroupOrderCallBack);

        this.groupOrderRequest = groupOrderRequest;
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        // The request is sent exactly as built, with no field checked or filled in here, so a null
        // request reaches the service unchanged.
        return DNCloudService.submitGroupOrder(groupOrderRequest);
    }
}
