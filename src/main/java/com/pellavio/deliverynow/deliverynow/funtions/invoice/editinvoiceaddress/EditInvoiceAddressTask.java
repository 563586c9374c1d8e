/*
 * Background task that sends an edited invoice address to the cloud service as an update and
 * passes the CloudResponse to the listener; it matches the delete task except for the service
 * call.
 */
package com.pellavio.deliverynow.deliverynow.funtions.invoice.editinvoiceaddress;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.deliverynow.deliverynow.funtions.invoice.InvoiceAddress;

public class EditInvoiceAddressTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private InvoiceAddress invoiceAddress;

    public EditInvoiceAddressTask(Activity activity, InvoiceAddress invoiceAddress, OnAsyncTaskCallBack<CloudResponse> listener) {
        super(activity, listener);
        this.invoiceAddress = invoiceAddress;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // The address object is the presenter's own instance, already filled from the form fields.
        return DNCloudService.updateInvoiceAddress(invoiceAddress);
    }
}
