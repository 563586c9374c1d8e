package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview;

import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;

/**
 * Told of the clicks on the status steps of an incoming order.
 */
public interface OnClickItemStepOrderListener {
    void onClickDetail(Order order);
    void onClickDetail(ExpressNowOrder expressNowOrder);
    void onClickPrevious(int position);
    void onClickToggleExpandCollapse(int position);
}
