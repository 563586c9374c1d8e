/*
 * Runs the AirPay account pre-check for an amount on a background thread through DNCloudService,
 * with the base task's loading handling. On a valid response it stores the returned payment detail
 * in AirPayPaymentUtils. ItemPaymentAirpayDetailViewPresenter reads that detail in header mode.
 */
package com.pellavio.deliverynow.common.payment;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.payment.airpay.AirPayPaymentUtils;

public class PreCheckAirPayAccountTask extends BaseLoadingAsyncTask<Void, Void, AirPayPaymentDetailResponse> {

    private String amount;

    public PreCheckAirPayAccountTask(Activity context, String amount, OnAsyncTaskCallBack<AirPayPaymentDetailResponse> onAsyncTaskCallBack) {
        super(context, onAsyncTaskCallBack);
        this.amount = amount;
    }

    @Override
    protected AirPayPaymentDetailResponse doInBackgroundOverride(Void... params) {
        return DNCloudService.preCheckAirPayAccount(amount);
    }

    @Override
    protected void onPostExecuteOverride(AirPayPaymentDetailResponse airPayTokenResponse) {
        if (CloudUtils.isResponseValid(airPayTokenResponse)) {
            AirPayPaymentUtils.setCurrentPaymentOptionData(airPayTokenResponse.getAirPayPaymentDetail());
        }
        // The detail is stored before super runs, so anything super triggers already sees the new
        // data. An invalid response leaves the earlier data unchanged but still goes to super.
        super.onPostExecuteOverride(airPayTokenResponse);
    }
}
