/*
 * Runs one e-coupon purchase in the background. The constructor keeps the PaymentRequest, and the
 * background hook hands it to CloudService.buyECoupon; the resulting TransactionBuyECouponResponse
 * goes to the callback given to the constructor.
 */
package com.pellavio.ui.functions.ecoupon.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.ui.functions.ecoupon.model.TransactionBuyECouponResponse;

public class BuyECouponTask extends BaseLoadingAsyncTask<Void, Void, TransactionBuyECouponResponse> {

    private PaymentRequest paymentRequest;

    public BuyECouponTask(Activity activity, PaymentRequest paymentRequest, OnAsyncTaskCallBack<TransactionBuyECouponResponse> callBack) {
        super(activity, callBack);
        this.paymentRequest = paymentRequest;
    }

    @Override
    protected TransactionBuyECouponResponse doInBackgroundOverride(Void... voids) {
        // The Void params passed at execution are not read, so the request stored by the
        // constructor is the only input.
        return CloudService.buyECoupon(this.paymentRequest);
    }
}
