/*
 * Event whose String payload is passed unchanged to FoodyEvent; it adds no other state.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.eventmanager.FoodyEvent;

public class UpdateCouponCodeEvent extends FoodyEvent<String>{
    public UpdateCouponCodeEvent(String data) {
        super(data);
    }
}
