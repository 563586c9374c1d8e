/*
 * Posts updated PaymentMethods through FoodyEvent, whose generic parameter types the payload as
 * PaymentMethods.
 */
package com.pellavio.common.plugins.uber.events;

import com.pellavio.common.plugins.uber.model.PaymentMethods;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdatePaymentMethodEvent extends FoodyEvent<PaymentMethods> {
    private PaymentMethods mPaymentMethods;

    public UpdatePaymentMethodEvent(PaymentMethods paymentMethods) {
        super(paymentMethods);
    }
}
