/*
 * Applies a discount code to a group order. It passes a prepared GroupOrderRequest to the cloud
 * service's applyDiscountCode call behind a loading task and returns the GroupOrderResponse to the
 * callback.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class SubmitGroupOrderPromotionCodeTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {

    private GroupOrderRequest groupOrderRequest;

    public SubmitGroupOrderPromotionCodeTask(Activity activity, GroupOrderRequest groupOrderRequest, OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        super(activity,onAsyncTaskCallBack);
        // The request is stored as given; its contents are whatever the caller set, read only when
        // the background step runs.
        this.groupOrderRequest = groupOrderRequest;

    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return  DNCloudService.applyDiscountCode(groupOrderRequest);
    }
}
