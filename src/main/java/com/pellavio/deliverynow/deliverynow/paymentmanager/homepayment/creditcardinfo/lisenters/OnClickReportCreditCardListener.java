package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters;

import com.pellavio.base.BaseViewListener;

/**
 * Told when reporting a credit card is asked for.
 */
public interface OnClickReportCreditCardListener extends BaseViewListener {
    void onClickReportCreditCard();
}
