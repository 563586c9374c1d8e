/*
 * Declares one callback that reports a chosen payment option together with a CyberCard.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.common.model.CyberCard;
import com.pellavio.payment.PaymentRequest;

public interface IDNPaymentView {
    void onChangePaymentOption(PaymentRequest.PaidOptionEnum paidOptionEnum, CyberCard cyberCard);
}
