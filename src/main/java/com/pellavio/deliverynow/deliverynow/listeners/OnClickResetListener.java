package com.pellavio.deliverynow.deliverynow.listeners;

/**
 * Told when reset is clicked.
 */
public interface OnClickResetListener {
    void onClickReset();
}
