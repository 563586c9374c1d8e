/*
 * Sends the credit top-up request off the main thread while showing the "sending" loading text.
 * doInBackgroundOverride passes the PaymentRequest given to the constructor to
 * DNCloudService.topupPayNowCreditRequest and returns that call's response as the task result.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

public class TopupPayNowCreditRequestTask extends BaseLoadingAsyncTask<Void, Void, TopupPayNowCreditResponse> {
    private PaymentRequest paymentRequest;

    public TopupPayNowCreditRequestTask(Activity activity, PaymentRequest paymentRequest) {
        super(activity);
        setLoadingText(FUtils.getString(R.string.txt_sending));
        this.paymentRequest = paymentRequest;
    }

    @Override
    protected TopupPayNowCreditResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.topupPayNowCreditRequest(paymentRequest);
    }

}
