/*
 * Loads one page of express order history, filtered by status and a from/to date range. The stored
 * filters, a fixed page size and the nextItemId cursor go to DNCloudService.getHistoryExpressNow
 * in the background. The returned ListExpressNowOrderResponse is the task result.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ListExpressNowOrderResponse;

public class GetHistoryExpressNowTask extends BaseAsyncTask<Void, Void, ListExpressNowOrderResponse> {
    private String status;
    /**
     * No constructor sets this, so every history request asks for 20 items.
     */
    private int requestCount = 20;
    private String fromDate;
    private String toDate;
    /**
     * Paging cursor from an earlier page, passed through untouched; the service decides what null
     * means.
     */
    private String nextItemId;

    public GetHistoryExpressNowTask(Activity activity, String status, String fromDate, String toDate, String nextItemId, OnAsyncTaskCallBack<ListExpressNowOrderResponse> callBack) {
        super(activity, callBack);
        this.status = status;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListExpressNowOrderResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getHistoryExpressNow(status, requestCount, fromDate, toDate, nextItemId);
    }

}
