/*
 * Passes dialog clicks to the presenter's static _lambda$onClickInfoFee$4, which needs no
 * presenter, so one stateless instance serves every caller.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

final class ConfirmSubmitOrderPresenter$$Lambda$4 implements DialogInterface.OnClickListener {
  private static final ConfirmSubmitOrderPresenter$$Lambda$4 instance = new ConfirmSubmitOrderPresenter$$Lambda$4();

  private ConfirmSubmitOrderPresenter$$Lambda$4() {
  }

  public static DialogInterface.OnClickListener lambdaFactory$() {
    // Always returns the single instance created at class load; no new object is allocated.
    return instance;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfirmSubmitOrderPresenter._lambda$onClickInfoFee$4(dialog, which);
  }
}
