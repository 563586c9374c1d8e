/*
 * Fetches the most recent delivery addresses from the cloud service, with either a caller-chosen
 * count or a default count. The base class used here is not the loading one.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;

public class GetLatestDeliveryAddressTask extends BaseAsyncTask<Void, Void, DeliveryAddressResponse> {

    /**
     * Defaults to 10. The two-argument constructor leaves it untouched, so that form always asks
     * for 10.
     */
    private int requestCount = 10;

    public GetLatestDeliveryAddressTask(Activity activity, int requestCount, OnAsyncTaskCallBack<DeliveryAddressResponse> callBack) {
        super(activity, callBack);
        this.requestCount = requestCount;
    }

    /**
     * Omits the count, so the request uses the field default of 10.
     */
    public GetLatestDeliveryAddressTask(Activity activity, OnAsyncTaskCallBack<DeliveryAddressResponse> callBack) {
        super(activity, callBack);
    }

    @Override
    protected DeliveryAddressResponse doInBackgroundOverride(Void... params) {
        DeliveryAddressResponse response = DNCloudService.getLatestDeliveryAddress(requestCount);
        return response;
    }
}
