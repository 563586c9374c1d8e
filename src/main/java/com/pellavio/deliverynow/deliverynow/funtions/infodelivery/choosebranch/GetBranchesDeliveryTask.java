/*
 * Fetches one page of branches for a delivery from the cloud service in the background through
 * BaseAsyncTask, which passes the ListResDeliveryResponse to the callback given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetBranchesDeliveryTask extends BaseAsyncTask<Void, Void, ListResDeliveryResponse> {
    private String deliveryId;
    private String nextItemId;
    /**
     * Page size sent with every request; the constructor cannot change it, so each call asks for
     * 20 items after nextItemId.
     */
    private int requestCount = 20;

    public GetBranchesDeliveryTask(Activity activity, String deliveryId, String nextItemId, OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity, callBack);
        this.deliveryId = deliveryId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getBranchesDelivery(deliveryId, requestCount, nextItemId);
    }
}
