/*
 * Event carrying an Order payload, optionally tagged with the Class that sent it, both passed
 * unchanged to FoodyEvent.
 */
package com.pellavio.deliverynow.deliverynow.events;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.eventmanager.FoodyEvent;

public class EditOrderEvent extends FoodyEvent<Order> {
    public EditOrderEvent(Order data) {
        super(data);
    }

    public EditOrderEvent(Order data, Class<?> from) {
        super(data, from);
    }
}
