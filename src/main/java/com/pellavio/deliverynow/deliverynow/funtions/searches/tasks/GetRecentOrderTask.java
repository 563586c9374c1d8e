/*
 * Background task that fetches one page of recent orders from DNCloudService, with the page size
 * set by requestCount and the position set by the nextItemId cursor.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetRecentOrderTask extends BaseAsyncTask<Void, Void, ListResDeliveryResponse> {

    /**
     * The initializer never survives construction, because both constructors set this field and
     * the shorter one sets it to 20.
     */
    private int requestCount = 20;
    private String nextItemId;
    public GetRecentOrderTask(Activity activity,int requestCount, String nextItemId, OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        super(activity,callBack);
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }
    public GetRecentOrderTask(Activity activity, String nextItemId, OnAsyncTaskCallBack<ListResDeliveryResponse> callBack) {
        // Delegates with the default page size of 20 rows.
        this(activity,20,nextItemId,callBack);
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getRecentOrder(requestCount,nextItemId);
    }

}
