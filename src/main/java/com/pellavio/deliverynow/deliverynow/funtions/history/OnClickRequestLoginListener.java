/*
 * Callback that HistoryOrderPresenter forwards login-required view taps to.
 */
package com.pellavio.deliverynow.deliverynow.funtions.history;

public interface OnClickRequestLoginListener {
    void onRequiredLoginViewClicked();
}
