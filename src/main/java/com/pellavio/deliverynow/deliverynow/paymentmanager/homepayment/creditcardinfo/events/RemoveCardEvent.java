package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events;

import com.pellavio.eventmanager.FoodyEvent;

/**
 * Tells the payment screens that a card was removed.
 */
public class RemoveCardEvent extends FoodyEvent<Object> {
    public RemoveCardEvent(Object data) {
        super(data);
    }
}
