package com.pellavio.deliverynow.common.payment;

import com.pellavio.deliverynow.common.models.Cost;

/**
 * The screen that pays an order with AirPay.
 */
public interface IAirPayPaymentView {
    boolean isOrderSubmitted();
    void onRepayAirPayOrder();
    void showAirPayOrderPrice(Cost cost);
}
