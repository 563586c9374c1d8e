/*
 * Background task that sends one promo code to the cloud service and returns the parsed
 * TopupPromoCodeResponse. The constructor sets the sending text as the loading label before the
 * task can run.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.deliverynow.common.services.cloudservice.DNCloudService;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

public class TopupPromoCodeRequestTask extends BaseLoadingAsyncTask<Void, Void, TopupPromoCodeResponse> {

    private String promoCode;
    public TopupPromoCodeRequestTask(Activity activity, String promoCode) {
        super(activity);
        setLoadingText(FUtils.getString(R.string.txt_sending));
        this.promoCode = promoCode;
    }

    @Override
    protected TopupPromoCodeResponse doInBackgroundOverride(Void... params) {
        // Runs in the base task's background step because the cloud call is a network request. The
        // response goes back to the caller through the base task.
        return DNCloudService.topupPromoCodeRequest(promoCode);
    }
}
