/*
 * Declares what payment code reads from an order: id, card, ResDelivery, final Cost, host flag,
 * payment request and option, payment URL and paid states. setId is the only setter. Because it
 * extends Serializable, implementations must be serializable.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.payment.PaymentRequest;

import java.io.Serializable;

public interface IOrderObject extends Serializable {
    String getId();

    void setId(String id);

    CyberCard getCyberCard();

    ResDelivery getResDelivery();

    Cost getFinalValue();

    boolean isHostUser();

    PaymentRequest getPaymentRequest();

    PaymentRequest.PaidOptionEnum getPaidOption();

    String getPaymentURL();

    boolean hasPaid();

    boolean isPendingPayment();

    boolean isPaidSuccess();
}
