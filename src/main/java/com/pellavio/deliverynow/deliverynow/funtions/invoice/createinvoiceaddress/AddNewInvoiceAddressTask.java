/*
 * Wraps one cloud call that submits a new invoice address, using the loading task base so the
 * caller receives the CloudResponse through its OnAsyncTaskCallBack.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.createinvoiceaddress;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;

public class AddNewInvoiceAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{

    private InvoiceAddress invoiceAddress;

    public AddNewInvoiceAddressTask(Activity activity, InvoiceAddress invoiceAddress, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(activity, callBack);
        this.invoiceAddress = invoiceAddress;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // The response is returned as is, valid or not; the presenter's callback decides whether
        // to close the screen or show an error dialog.
        return DNCloudService.addNewInvoiceAddress(invoiceAddress);
    }
}
