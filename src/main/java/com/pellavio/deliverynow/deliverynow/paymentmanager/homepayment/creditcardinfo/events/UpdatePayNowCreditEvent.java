/*
 * Event type that only passes an arbitrary data payload to the base FoodyEvent.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UpdatePayNowCreditEvent extends FoodyEvent {
    public UpdatePayNowCreditEvent(Object data) {
        super(data);
    }
}
