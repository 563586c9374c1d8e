/*
 * Event with an untyped payload, signalling a cart reset through FoodyEvent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import com.pellavio.eventmanager.FoodyEvent;

public class ResetCartEvent extends FoodyEvent {
    public ResetCartEvent(Object data) {
        super(data);
    }
}
