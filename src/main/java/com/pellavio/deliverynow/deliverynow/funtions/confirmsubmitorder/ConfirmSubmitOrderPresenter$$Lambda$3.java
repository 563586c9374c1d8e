/*
 * Wraps the presenter's static _lambda$initEvents$3 as a Runnable holding the presenter in arg$1,
 * so the call can be deferred and made later.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

final class ConfirmSubmitOrderPresenter$$Lambda$3 implements Runnable {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$3(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  public static Runnable lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$3(presenter);
  }

  @Override
  public void run() {
    // Each run makes the same call; running it twice calls the handler twice.
    ConfirmSubmitOrderPresenter._lambda$initEvents$3(this.arg$1);
  }
}
