/*
 * Background loading task that calls DNCloudService.createNewDraftGroupOrder with a delivery id
 * and the isFromRestaurant flag, returning the GroupOrderResponse as its result.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class CreateNewDraftGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private String deliveryId;
    private boolean isFromRestaurant;

    public CreateNewDraftGroupOrderTask(Activity activity,
                                        String deliveryId,
                                        boolean isFromRestaurant,
                                        OnAsyncTaskCallBack<GroupOrderResponse> callBack) {
        super(activity, callBack);
        this.deliveryId = deliveryId;
        this.isFromRestaurant = isFromRestaurant;
    }

    /**
     * Unlike CreateDraftGroupOrderTask, no order id is sent; the service gets only the delivery id
     * and the flag.
     */
    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.createNewDraftGroupOrder(deliveryId, isFromRestaurant);
    }
}
