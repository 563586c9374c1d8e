/*
 * Wraps an ExpressNowOrder as the payload of a FoodyEvent, marking that order as cancelled.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.eventmanager.FoodyEvent;

public class CancelExpressNowOrderEvent extends FoodyEvent<ExpressNowOrder> {
    public CancelExpressNowOrderEvent(ExpressNowOrder data) {
        super(data);
    }
}
