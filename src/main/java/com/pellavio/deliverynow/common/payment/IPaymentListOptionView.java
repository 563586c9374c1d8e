/*
 * Declares what the payment option list asks of its host. The host loads saved cards and the
 * account balance through callbacks, answers one visibility flag per payment option row, and
 * supplies an isResOfDeliveryNow check, the payment request and the amount as a float.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.payment.PaymentRequest;

public interface IPaymentListOptionView {
    void loadCyberCards(final boolean isShowDialog, OnAsyncTaskCallBack<CloudResponse> asyncTaskCallBack);

    boolean showRadDeliAccount();

    boolean showRadTopPay();

    boolean showRadMoMo();

    boolean showRadNapas();

    boolean showRadVNPay();

    boolean showRadCybersource();

    boolean showRadCashOrTransfer();

    boolean isResOfDeliveryNow();

    void loadDeliAccountBalance(final boolean isShowDialog, OnAsyncTaskCallBack<CloudResponse> taskCallBack);

    PaymentRequest getPaymentRequest();

    float getAmount();
}
