/*
 * Event whose payload is an Order, passed unchanged to FoodyEvent with no source Class.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateOrderEvent extends FoodyEvent<Order>{
    public UpdateOrderEvent(Order data) {
        super(data);
    }
}
