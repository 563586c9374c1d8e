/*
 * Background loading task that deletes a draft group order by id through
 * DNCloudService.deleteDraftGroupOrder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class DeleteDraftGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String orderId;

    public DeleteDraftGroupOrderTask(Activity activity, String orderId,
                                     OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.orderId = orderId;
    }

    /**
     * The result is a plain CloudResponse, not a GroupOrderResponse, so no updated group order
     * comes back.
     */
    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.deleteDraftGroupOrder(this.orderId);
    }
}
