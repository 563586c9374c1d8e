/*
 * Packages the presenter's static _lambda$onChangePaymentOption$10 as a Runnable, so it can be
 * queued or posted and later run against the presenter held in arg$1.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

final class ConfirmSubmitOrderPresenter$$Lambda$10 implements Runnable {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$10(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  public static Runnable lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$10(presenter);
  }

  @Override
  public void run() {
    // Nothing here changes state, so each run makes the same call on the same presenter.
    ConfirmSubmitOrderPresenter._lambda$onChangePaymentOption$10(this.arg$1);
  }
}
