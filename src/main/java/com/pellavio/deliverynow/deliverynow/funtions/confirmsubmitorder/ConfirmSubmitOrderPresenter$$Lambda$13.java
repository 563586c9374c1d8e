/*
 * Wraps the presenter's static _lambda$hideKeyboard$13 as a Runnable that keeps the presenter in
 * arg$1 and calls that method with it whenever run is invoked.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

final class ConfirmSubmitOrderPresenter$$Lambda$13 implements Runnable {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$13(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  public static Runnable lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$13(presenter);
  }

  @Override
  public void run() {
    // No arguments beyond the presenter are passed, so the call depends only on what the presenter
    // holds at run time.
    ConfirmSubmitOrderPresenter._lambda$hideKeyboard$13(this.arg$1);
  }
}
