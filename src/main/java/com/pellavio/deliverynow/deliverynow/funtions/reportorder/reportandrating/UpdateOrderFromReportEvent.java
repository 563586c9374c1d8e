/*
 * Event carrying an Order changed on the report screen, published after a tip or a successful
 * report.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.reportandrating;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.eventmanager.FoodyEvent;

public class UpdateOrderFromReportEvent extends FoodyEvent<Order> {

    public UpdateOrderFromReportEvent(Order data) {
        super(data);
    }
}
