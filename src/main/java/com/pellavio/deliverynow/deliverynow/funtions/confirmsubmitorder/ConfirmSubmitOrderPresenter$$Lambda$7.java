/*
 * Forwards a dialog click to the presenter's static _lambda$onClickRemoveCode$7, handing it the
 * presenter captured at creation plus the dialog and index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

final class ConfirmSubmitOrderPresenter$$Lambda$7 implements DialogInterface.OnClickListener {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$7(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  public static DialogInterface.OnClickListener lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$7(presenter);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Unlike the $8 listener for the same method family, this one carries a presenter and passes
    // it first.
    ConfirmSubmitOrderPresenter._lambda$onClickRemoveCode$7(this.arg$1, dialog, which);
  }
}
