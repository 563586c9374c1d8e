/*
 * Background task that fetches the list of incoming orders from the cloud service and hands the
 * ListOrderResponse to the callback supplied to BaseAsyncTask. The request sends only type and
 * brandId.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;

public class GetInComingOrderTask extends BaseAsyncTask<Void,Void,ListOrderResponse> {
    private String type;
    private String nextItemId;
    private String brandId;
    private int requestCount = 20;

    public GetInComingOrderTask(Activity context, String type, String nextItemId, OnAsyncTaskCallBack<ListOrderResponse> callback) {
        super(context, callback);
        this.type = type;
        this.nextItemId = nextItemId;
    }

    /**
     * Variant that also scopes the request to a brand; with the other constructor brandId stays
     * null.
     */
    public GetInComingOrderTask(Activity context, String type, String brandId, String nextItemId, OnAsyncTaskCallBack<ListOrderResponse> callback) {
        super(context, callback);
        this.type = type;
        this.brandId = brandId;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListOrderResponse doInBackgroundOverride(Void... params) {
        // Runs on the background thread, and its return value goes to the callback through
        // BaseAsyncTask.
        return DNCloudService.getInComingOrder(type,brandId);
    }
}
