/*
 * Background task that asks the cloud service to check one promo code and returns the parsed
 * TopupValidPromoCodeResponse. The constructor labels the loading state with the sending text.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

public class TopupValidPromoCodeRequestTask extends BaseLoadingAsyncTask<Void, Void, TopupValidPromoCodeResponse> {

    private String promoCode;
    public TopupValidPromoCodeRequestTask(Activity activity, String promoCode) {
        super(activity);
        setLoadingText(FUtils.getString(R.string.txt_sending));
        this.promoCode = promoCode;
    }

    @Override
    protected TopupValidPromoCodeResponse doInBackgroundOverride(Void... params) {
        // Runs in the base task's background step because the check is a network request. The
        // result is delivered through the base task.
        return DNCloudService.topupValidPromoCodeRequest(promoCode);
    }
}
