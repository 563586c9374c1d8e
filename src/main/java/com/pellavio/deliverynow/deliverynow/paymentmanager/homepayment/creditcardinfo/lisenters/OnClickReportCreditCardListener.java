package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters;

/**
 * Told when reporting a credit card is asked for.
 */
public interface OnClickReportCreditCardListener {
    void onClickReportCreditCard();
}
