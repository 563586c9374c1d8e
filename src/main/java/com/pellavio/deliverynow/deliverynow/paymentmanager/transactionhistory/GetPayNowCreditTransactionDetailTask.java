/*
 * Background task that loads one transaction's detail through
 * DNCloudService.getTopupTransactionDetail, keyed by the id given at construction; the detail
 * presenter uses it when no card was supplied.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.TransactionResponse;

public class GetPayNowCreditTransactionDetailTask
        extends BaseAsyncTask<Object, Object, TransactionResponse> {

    private String transactionId;

    public GetPayNowCreditTransactionDetailTask(Activity activity, String transactionId) {
        super(activity);
        this.transactionId = transactionId;
    }

    @Override
    protected TransactionResponse doInBackgroundOverride(Object[] params) {
        // The params passed to execute are ignored; the stored id is the only input, and the cloud
        // response is returned unchanged as the task result.
        return DNCloudService.getTopupTransactionDetail(transactionId);
    }
}
