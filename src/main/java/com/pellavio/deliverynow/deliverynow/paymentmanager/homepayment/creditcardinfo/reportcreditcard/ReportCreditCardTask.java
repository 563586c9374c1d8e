/*
 * Background task that sends a feedback note and a card suffix to the cloud service, giving the
 * activity and result listener to the loading base task.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.reportcreditcard;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;

public class ReportCreditCardTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String note;
    private String cardSuffix;

    public ReportCreditCardTask(Activity act, String note, String cardSuffix, OnAsyncTaskCallBack<CloudResponse> listener) {
        super(act, listener);
        this.note = note;
        this.cardSuffix = cardSuffix;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // Both strings reach the service unchanged, in note-then-suffix order, and its
        // CloudResponse is returned as the task result.
        return DNCloudService.reportDelivery(note, cardSuffix);
    }
}
