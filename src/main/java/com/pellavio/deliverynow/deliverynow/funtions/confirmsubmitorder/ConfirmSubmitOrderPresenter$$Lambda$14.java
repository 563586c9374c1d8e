/*
 * Forwards dialog clicks to the presenter's static _lambda$checkValidTimeOrder$14, which takes no
 * presenter, so the listener carries no state at all.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

final class ConfirmSubmitOrderPresenter$$Lambda$14 implements DialogInterface.OnClickListener {
  /**
   * One shared listener is made when the class loads; lambdaFactory$ returns that same object on
   * every call.
   */
  private static final ConfirmSubmitOrderPresenter$$Lambda$14 instance = new ConfirmSubmitOrderPresenter$$Lambda$14();

  private ConfirmSubmitOrderPresenter$$Lambda$14() {
  }

  public static DialogInterface.OnClickListener lambdaFactory$() {
    return instance;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfirmSubmitOrderPresenter._lambda$checkValidTimeOrder$14(dialog, which);
  }
}
