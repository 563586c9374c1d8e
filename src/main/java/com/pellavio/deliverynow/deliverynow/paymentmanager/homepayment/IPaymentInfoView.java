/*
 * Callback contract the interactor uses to deliver card-list and payment-setting responses to the
 * screen.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.payment.cloud.response.PaymentSettingResponse;

public interface IPaymentInfoView {
    void onListCreditCard(CyberCardResponse response);

    void onSettingCreditCard(PaymentSettingResponse response);
}
