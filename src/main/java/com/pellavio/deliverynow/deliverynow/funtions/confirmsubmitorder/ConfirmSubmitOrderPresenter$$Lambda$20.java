/*
 * Routes a dialog click to the presenter's static _lambda$showDialogInputNote$20, handing it both
 * the presenter and the note dialog captured when the listener was made, then the clicked dialog
 * and button index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

import com.pellavio.deliverynow.deliverynow.dialogs.EnterNoteOrderDishDialog;

final class ConfirmSubmitOrderPresenter$$Lambda$20 implements DialogInterface.OnClickListener {
  private final ConfirmSubmitOrderPresenter arg$1;
  /**
   * Stored at creation and passed as the second argument, so the handler gets this particular
   * EnterNoteOrderDishDialog object rather than reading it from the DialogInterface argument.
   */
  private final EnterNoteOrderDishDialog arg$2;

  private ConfirmSubmitOrderPresenter$$Lambda$20(ConfirmSubmitOrderPresenter confirmSubmitOrderPresenter, EnterNoteOrderDishDialog enterNoteOrderDishDialog) {
    this.arg$1 = confirmSubmitOrderPresenter;
    this.arg$2 = enterNoteOrderDishDialog;
  }

  public static DialogInterface.OnClickListener lambdaFactory$(ConfirmSubmitOrderPresenter presenter, EnterNoteOrderDishDialog noteDialog) {
    // Both references are fixed here; a listener made for one note dialog keeps pointing at it for
    // as long as the listener lives.
    return new ConfirmSubmitOrderPresenter$$Lambda$20(presenter, noteDialog);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfirmSubmitOrderPresenter._lambda$showDialogInputNote$20(this.arg$1, this.arg$2, dialog, which);
  }
}
