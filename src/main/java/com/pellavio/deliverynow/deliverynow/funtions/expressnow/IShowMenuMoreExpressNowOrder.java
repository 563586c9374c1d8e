package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

/**
 * A screen that shows the more-actions menu of an express order.
 */
public interface IShowMenuMoreExpressNowOrder {
    void showMenuMoreOrder(ExpressNowOrder order);
}
