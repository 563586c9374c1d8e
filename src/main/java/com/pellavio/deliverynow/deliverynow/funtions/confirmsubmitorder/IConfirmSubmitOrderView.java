package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import com.pellavio.deliverynow.common.models.Order;

/**
 * The confirm-order screen, told how submitting the order and updating its ship fee went.
 */
public interface IConfirmSubmitOrderView {
    void onOrderSubmitted(Order order, int code, String msg);
    void onSubmitOrderNotResponse();
    void onUpdateShipFeeAfterRoutingSuccess(Order order);
    void onUpdateShipFeeAfterRoutingFail();
}
