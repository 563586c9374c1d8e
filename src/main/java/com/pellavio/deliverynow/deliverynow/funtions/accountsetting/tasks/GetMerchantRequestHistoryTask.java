/*
 * Fetches one page of the merchant's request history through
 * DNCloudService.getMerchantRequestHistory, passing a page size and the id from which the next
 * page continues.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.responses.ListMerchantOrderResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class GetMerchantRequestHistoryTask extends BaseAsyncTask<Void, Void, ListMerchantOrderResponse> {
    /**
     * The initializer runs before either constructor body. The three-argument constructor
     * therefore keeps 20, while the four-argument one overwrites it, for example with 50.
     */
    private int requestCount = 20;
    private String nextItemId;

    public GetMerchantRequestHistoryTask(Activity context, int requestCount, String nextItemId, OnAsyncTaskCallBack<ListMerchantOrderResponse> listener) {
        super(context, listener);
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }

    public GetMerchantRequestHistoryTask(Activity context, String nextItemId, OnAsyncTaskCallBack<ListMerchantOrderResponse> listener) {
        super(context, listener);
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListMerchantOrderResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getMerchantRequestHistory(requestCount, nextItemId);
    }
}
