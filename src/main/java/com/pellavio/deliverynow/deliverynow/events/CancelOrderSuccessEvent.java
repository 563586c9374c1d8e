package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.eventmanager.FoodyEvent;

/**
 * Tells that an order was cancelled; the payload is the order's id.
 */
public class CancelOrderSuccessEvent extends FoodyEvent<String> {
    public CancelOrderSuccessEvent(String orderId) {
        super(orderId);
    }
}
