/*
 * Sends a dialog button click to the presenter's static
 * _lambda$checkShowConfirmAddressDelivery$15, along with the presenter captured when the listener
 * was built and the dialog and index given by Android.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

final class ConfirmSubmitOrderPresenter$$Lambda$15 implements DialogInterface.OnClickListener {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$15(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  public static DialogInterface.OnClickListener lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$15(presenter);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog and which arguments go through untouched, so the handler sees exactly the button
    // that was pressed.
    ConfirmSubmitOrderPresenter._lambda$checkShowConfirmAddressDelivery$15(this.arg$1, dialog, which);
  }
}
