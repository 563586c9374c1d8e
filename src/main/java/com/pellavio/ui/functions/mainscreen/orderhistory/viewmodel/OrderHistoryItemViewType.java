/*
 * Distinct integer view-type codes, 122 to 125, one for each kind of order history row.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.viewmodel;

public class OrderHistoryItemViewType {
    public static final int TYPE_SELF_ORDER = 125;
    public static final int TYPE_COUPON = 124;
    public static final int TYPE_RESERVATION = 123;
    public static final int TYPE_DELIVERY_NOW = 122;
}
