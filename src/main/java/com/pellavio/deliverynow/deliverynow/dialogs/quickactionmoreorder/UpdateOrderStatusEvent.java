/*
 * Event carrying an Order as payload, given unchanged to the FoodyEvent base constructor.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateOrderStatusEvent extends FoodyEvent<Order> {

    public UpdateOrderStatusEvent(Order data) {
        super(data);
    }
}
