package com.pellavio.deliverynow.common.dialogs.rateapp;

/**
 * Told which button of the rate-the-app dialog was clicked.
 */
public interface OnClickRateAppListener {
    void onClickRateNow();
    void onClickRemindMeLater();
    void onClickNoThanks();
}
