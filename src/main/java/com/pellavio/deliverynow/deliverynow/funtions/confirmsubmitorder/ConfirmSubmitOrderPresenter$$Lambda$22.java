/*
 * Adapts the address box's touch callback, ConfirmSubmitAddressPresenter.OnTouchListener, into a
 * call to the presenter's static _lambda$null$2, passing the presenter captured at creation and
 * the MotionEvent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.view.MotionEvent;

import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxaddressorder.ConfirmSubmitAddressPresenter;

final class ConfirmSubmitOrderPresenter$$Lambda$22 implements ConfirmSubmitAddressPresenter.OnTouchListener {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$22(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  public static ConfirmSubmitAddressPresenter.OnTouchListener lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$22(presenter);
  }

  @Override
  public void onTouch(MotionEvent event) {
    // onTouch returns void, so this listener cannot report whether the event was consumed; it only
    // hands the event on.
    ConfirmSubmitOrderPresenter._lambda$null$2(this.arg$1, event);
  }
}
