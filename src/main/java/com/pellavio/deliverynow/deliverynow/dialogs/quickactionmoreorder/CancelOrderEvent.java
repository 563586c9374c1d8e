/*
 * Event type carrying an Order as its payload, passed straight to the FoodyEvent constructor with
 * nothing added.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.eventmanager.FoodyEvent;

public class CancelOrderEvent extends FoodyEvent<Order> {

    public CancelOrderEvent(Order data) {
        super(data);
    }
}
