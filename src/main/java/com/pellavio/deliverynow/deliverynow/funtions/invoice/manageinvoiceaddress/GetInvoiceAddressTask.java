/*
 * Background task that fetches one page of invoice addresses from DNCloudService, sending
 * requestCount and the nextItemId given at construction, and passes the InvoiceAddressResponse to
 * the callback supplied by the caller.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.manageinvoiceaddress;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddressResponse;

public class GetInvoiceAddressTask extends BaseAsyncTask<Void, Void, InvoiceAddressResponse> {
    private String nextItemId;
    /**
     * Fixed page size sent with every request, since nothing in this class changes it.
     */
    private int requestCount = 20;

    public GetInvoiceAddressTask(Activity activity, String nextItemId, OnAsyncTaskCallBack<InvoiceAddressResponse> taskCallBack) {
        super(activity, taskCallBack);
        this.nextItemId = nextItemId;
    }

    @Override
    protected InvoiceAddressResponse doInBackgroundOverride(Void... voids) {
        return DNCloudService.getInvoiceAddress(requestCount, nextItemId);
    }
}
