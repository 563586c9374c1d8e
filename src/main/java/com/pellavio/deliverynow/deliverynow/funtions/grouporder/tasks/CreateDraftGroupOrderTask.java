/*
 * Background loading task that calls DNCloudService.createDrafGroupOrder with a delivery id, an
 * existing order id and the isFromRestaurant flag, returning the GroupOrderResponse as its result.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;

public class CreateDraftGroupOrderTask extends BaseLoadingAsyncTask<Void, Void, GroupOrderResponse> {
    private String deliveryId;
    private String orderId;
    private boolean isFromRestaurant;

    public CreateDraftGroupOrderTask(Activity activity, String deliveryId,
                                     String orderId,
                                     boolean isFromRestaurant,
                                     OnAsyncTaskCallBack<GroupOrderResponse> callBack){
        super(activity, callBack);
        this.deliveryId = deliveryId;
        this.orderId = orderId;
        this.isFromRestaurant = isFromRestaurant;
    }
    /**
     * All three fields are set only in the constructor and read only here, so the service receives
     * exactly the values given at construction.
     */
    @Override
    protected GroupOrderResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.createDrafGroupOrder(deliveryId, orderId, isFromRestaurant);
    }
}
