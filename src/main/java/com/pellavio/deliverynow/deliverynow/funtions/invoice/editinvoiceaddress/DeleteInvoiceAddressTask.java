/*
 * Background task that asks the cloud service to delete one invoice address and passes the
 * resulting CloudResponse to the listener given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.editinvoiceaddress;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;

public class DeleteInvoiceAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    /**
     * Address to delete, fixed at construction and passed unchanged to the service call.
     */
    private InvoiceAddress invoiceAddress;

    public DeleteInvoiceAddressTask(Activity activity, InvoiceAddress invoiceAddress, OnAsyncTaskCallBack<CloudResponse> listener) {
        super(activity, listener);
        this.invoiceAddress = invoiceAddress;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // The response is returned as is, and judging success is left to the listener, which in
        // the presenter checks it with CloudUtils.
        return DNCloudService.deleteInvoiceAddress(invoiceAddress);
    }

}
