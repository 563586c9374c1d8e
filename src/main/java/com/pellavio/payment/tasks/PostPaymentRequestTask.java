/*
 * Sends a PaymentRequest to the payment cloud service in the background. While it runs, the
 * loading indicator shows a sending message.
 */
package com.pellavio.payment.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.R;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.utils.FUtils;

public class PostPaymentRequestTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private PaymentRequest paymentRequest;

    public PostPaymentRequestTask(Activity activity, PaymentRequest paymentRequest) {
        super(activity);
        // The loading text is fixed at construction; the request is sent unchanged when the task
        // executes.
        setLoadingText(FUtils.getString(R.string.txt_sending));
        this.paymentRequest = paymentRequest;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        return PaymentCloudService.postPaymentRequest(paymentRequest);
    }
}
