/*
 * Fetches a page of saved delivery addresses from the cloud service, starting after a given item
 * id. The page size is either supplied by the caller or left at its default.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;

public class GetListDeliveryAddressTask extends BaseAsyncTask<Void, Void, DeliveryAddressResponse> {

    /**
     * Defaults to 20. Only the three-argument constructor overwrites it.
     */
    private int totalRequest = 20;
    private String nextItemId;

    public GetListDeliveryAddressTask(Activity activity, int totalRequest, String nextItemId, OnAsyncTaskCallBack<DeliveryAddressResponse> callBack) {
        super(activity, callBack);
        this.totalRequest = totalRequest;
        this.nextItemId = nextItemId;
    }

    /**
     * Uses the default page size of 20. A null nextItemId is stored as is and sent unchanged.
     */
    public GetListDeliveryAddressTask(Activity activity, String nextItemId, OnAsyncTaskCallBack<DeliveryAddressResponse> callBack) {
        super(activity, callBack);
        this.nextItemId = nextItemId;
    }

    @Override
    protected DeliveryAddressResponse doInBackgroundOverride(Void... params) {
        // The page size and start id are forwarded together, so each run fetches one page.
        DeliveryAddressResponse response = DNCloudService.getListDeliveryAddress(totalRequest, nextItemId);
        return response;
    }
}
