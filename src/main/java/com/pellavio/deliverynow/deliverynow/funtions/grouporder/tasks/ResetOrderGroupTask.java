/*
 * Resets a group order behind a loading task tied to an Activity. It calls resetGroupOrder, a
 * different service call from the resetOrder used by the background reset task, and returns a
 * GroupOrderResponse rather than a plain CloudResponse.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class ResetOrderGroupTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse>{

    private String orderId;

    public ResetOrderGroupTask(Activity activity, String orderId, OnAsyncTaskCallBack<GroupOrderResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.orderId = orderId;
    }

    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.resetGroupOrder(orderId);
    }

}
