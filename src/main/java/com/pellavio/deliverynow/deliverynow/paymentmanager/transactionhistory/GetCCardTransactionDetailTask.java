/*
 * Background task that loads one card transaction's detail from the cloud service, keyed by the id
 * given at construction.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.response.TransactionResponse;

public class GetCCardTransactionDetailTask
        extends BaseAsyncTask<Object, Object, TransactionResponse> {

    private String transactionId;

    public GetCCardTransactionDetailTask(Activity activity, String transactionId) {
        super(activity);
        this.transactionId = transactionId;
    }

    @Override
    protected TransactionResponse doInBackgroundOverride(Object[] params) {
        // The params passed to execute are ignored; only the stored id reaches
        // DNCloudService.getCCardTransactionDetail, and its response becomes the task result.
        return DNCloudService.getCCardTransactionDetail(transactionId);
    }
}
