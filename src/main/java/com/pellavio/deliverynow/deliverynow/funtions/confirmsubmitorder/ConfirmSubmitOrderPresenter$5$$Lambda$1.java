/*
 * Forwards a dialog click to the static _lambda$onPostExecute$0 on ConfirmSubmitOrderPresenter$5,
 * passing the $5 object and the string captured when the listener was built, then the dialog and
 * button index.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.content.DialogInterface;

final class ConfirmSubmitOrderPresenter$5$$Lambda$1 implements DialogInterface.OnClickListener {
  private final ConfirmSubmitOrderPresenter$5 arg$1;
  private final String arg$2;

  private ConfirmSubmitOrderPresenter$5$$Lambda$1(ConfirmSubmitOrderPresenter$5 task, String str) {
    this.arg$1 = task;
    // The string reference is fixed when the factory runs, so the handler sees the value from that
    // moment even if the listener fires later.
    this.arg$2 = str;
  }

  public static DialogInterface.OnClickListener lambdaFactory$(ConfirmSubmitOrderPresenter$5 task, String str) {
    return new ConfirmSubmitOrderPresenter$5$$Lambda$1(task, str);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConfirmSubmitOrderPresenter$5._lambda$onPostExecute$0(this.arg$1, this.arg$2, dialog, which);
  }
}
