package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events;

import com.pellavio.eventmanager.FoodyEvent;

/**
 * Tells the payment screens that the payment settings changed, so that they load them again.
 */
public class UpdatePaymentSettingEvent extends FoodyEvent<Object> {
    public UpdatePaymentSettingEvent(Object data) {
        super(data);
    }
}
