/*
 * Wraps a presenter in a Runnable that, when run, forwards to the presenter's static
 * change-payment-option handler.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

final class ChangePaymentOptionRunnable implements Runnable {

    private final ConfirmSubmitGroupOrderPresenter presenter;

    private ChangePaymentOptionRunnable(ConfirmSubmitGroupOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ConfirmSubmitGroupOrderPresenter presenter) {
        return new ChangePaymentOptionRunnable(presenter);
    }

    @Override
    public void run() {
        // The handler is static, so the presenter captured at creation has to be passed in
        // explicitly.
        ConfirmSubmitGroupOrderPresenter.handleChangePaymentOption(presenter);
    }
}
