/*
 * Routes a dialog click to the presenter's static _lambda$onClickEnterCode$5, supplying the
 * presenter and the EnterPromotionCodeDialog captured when the listener was built, then the dialog
 * and button index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

import com.pellavio.deliverynow.deliverynow.dialogs.EnterPromotionCodeDialog;

final class ConfirmSubmitOrderPresenter$$Lambda$5 implements DialogInterface.OnClickListener {
  private final ConfirmSubmitOrderPresenter arg$1;
  /**
   * Kept so the handler receives the same promotion code dialog object that was bound here,
   * independent of which DialogInterface fires the click.
   */
  private final EnterPromotionCodeDialog arg$2;

  private ConfirmSubmitOrderPresenter$$Lambda$5(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter, EnterPromotionCodeDialog enterPromotionCodeDialog) {
    this.arg$1 = confirmSubmitOrderPresenter;
    this.arg$2 = enterPromotionCodeDialog;
  }

  public static DialogInterface.OnClickListener lambdaFactory$(ConfirmSubmitOrderPresenter presenter, EnterPromotionCodeDialog codeDialog) {
    // A listener is tied to one presenter and one code dialog; showing a new code dialog needs a
    // new listener from this factory.
    return new ConfirmSubmitOrderPresenter$$Lambda$5(presenter, codeDialog);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfirmSubmitOrderPresenter._lambda$onClickEnterCode$5(this.arg$1, this.arg$2, dialog, which);
  }
}
