/*
 * Event whose payload is an Order, passed straight to the FoodyEvent base constructor.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.eventmanager.FoodyEvent;

public class ReOrderEvent extends FoodyEvent<Order> {

    public ReOrderEvent(Order data) {
        super(data);
    }
}
