/*
 * Fetches a list of restaurants for ordering delivery. The caller builds one request object, which
 * is passed unchanged to the cloud service, and the list response comes back to the base task
 * class.
 */
package com.pellavio.deliverynow.deliverynow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.PlacesOrderDeliveryListRequest;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetListPaceOrderDeliveryTask extends BaseAsyncTask<Void, Void, ListResDeliveryResponse> {

    private PlacesOrderDeliveryListRequest request;

    public GetListPaceOrderDeliveryTask(Activity activity, PlacesOrderDeliveryListRequest request, OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity, callBack);
        this.request = request;
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... params) {
        // The request object holds every filter. Nothing is added or checked here, and the service
        // response is returned directly.
        return DNCloudService.getListPlaceOrderDelivery(request);
    }
}
