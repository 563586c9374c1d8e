/*
 * Background task that fetches one page of quick-order restaurants. It passes the search
 * parameters, a page size and the id to continue from to DNCloudService.getQuickOrder, and gives
 * the callback to the base task.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;

public class GetQuickOrderTask extends BaseAsyncTask<Void, Void, ListResDeliveryResponse> {

    private QuickOrderParam quickOrderParam;
    /**
     * No setter changes this, so every request asks for 15 items.
     */
    private int requestCount = 15;
    private String nextItemId;

    public GetQuickOrderTask(Activity context,
                             QuickOrderParam quickOrderParam,
                             String nextItemId,
                             OnAsyncTaskCallBack<ListResDeliveryResponse> onTaskListener) {
        super(context, onTaskListener);
        this.quickOrderParam = quickOrderParam;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListResDeliveryResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.getQuickOrder(quickOrderParam, requestCount, nextItemId);
    }
}
