/*
 * Holds one int view-type constant, ITEM_CREDIT_CARD, equal to 63.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard;

public class ItemHomePaymentViewType {
    public static final int ITEM_CREDIT_CARD = 0x3f;//63
}
