/*
 * Relays a dialog click to the presenter's static _lambda$checkShowConfirmAddressDelivery$19,
 * keeping the presenter captured at creation and forwarding the dialog and button index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

final class ConfirmSubmitOrderPresenter$$Lambda$19 implements DialogInterface.OnClickListener {
  private final ConfirmSubmitOrderPresenter arg$1;

  private ConfirmSubmitOrderPresenter$$Lambda$19(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter) {
    this.arg$1 = confirmSubmitOrderPresenter;
  }

  /**
   * Only this factory can create instances, and each call produces a new one bound to its
   * argument.
   */
  public static DialogInterface.OnClickListener lambdaFactory$(ConfirmSubmitOrderPresenter presenter) {
    return new ConfirmSubmitOrderPresenter$$Lambda$19(presenter);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfirmSubmitOrderPresenter._lambda$checkShowConfirmAddressDelivery$19(this.arg$1, dialog, which);
  }
}
