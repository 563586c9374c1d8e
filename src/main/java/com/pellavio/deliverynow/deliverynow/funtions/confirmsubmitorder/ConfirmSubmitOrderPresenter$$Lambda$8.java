/*
 * Passes dialog clicks to the presenter's static _lambda$onClickRemoveCode$8, which takes no
 * presenter, so this listener holds no state.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

final class ConfirmSubmitOrderPresenter$$Lambda$8 implements DialogInterface.OnClickListener {
  private static final ConfirmSubmitOrderPresenter$$Lambda$8 instance = new ConfirmSubmitOrderPresenter$$Lambda$8();

  private ConfirmSubmitOrderPresenter$$Lambda$8() {
  }

  public static DialogInterface.OnClickListener lambdaFactory$() {
    // Returns the one instance created at class load, so repeated calls yield the same object.
    return instance;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfirmSubmitOrderPresenter._lambda$onClickRemoveCode$8(dialog, which);
  }
}
