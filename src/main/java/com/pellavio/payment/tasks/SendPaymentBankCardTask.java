/*
 * Posts a bank-card payment with a type and a free-text note to the payment cloud service in the
 * background.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.payment.cloud.PaymentCloudService;

public class SendPaymentBankCardTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String type;
    private String note;

    public SendPaymentBankCardTask(Activity activity, String type, String note) {
        super(activity);
        this.note = note;
        this.type = type;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // Both values are passed exactly as given at construction.
        return PaymentCloudService.postPaymentWithBankCard(type,note);
    }

}
