/*
 * Background task that fetches one page of PayNow transaction history through DNCloudService,
 * using the page size and next-item id given at construction; subclasses receive the parsed
 * ListTransactionResponse in onPostExecuteOverride.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.paynow;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.ListTransactionResponse;

public class GetListPayNowTransactionTask extends BaseAsyncTask<Object, Object, ListTransactionResponse> {

    private int requestCount;
    private String nextItemId;

    public GetListPayNowTransactionTask(Activity context, int requestCount, String nextItemId) {
        super(context);
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }

    @Override
    protected ListTransactionResponse doInBackgroundOverride(Object[] params) {
        // The params passed in are not used; both request values come from the constructor.
        return DNCloudService.getPayNowTransactionHistory(requestCount, nextItemId);
    }
}
