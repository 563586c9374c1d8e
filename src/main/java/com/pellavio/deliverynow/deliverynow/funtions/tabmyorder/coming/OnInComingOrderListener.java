/*
 * Callback that tells its registrant an incoming-order event occurred.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming;

public interface OnInComingOrderListener {
    void onInComingOrder();
}
