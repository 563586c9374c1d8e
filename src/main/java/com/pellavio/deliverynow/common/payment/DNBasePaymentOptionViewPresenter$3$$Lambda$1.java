/*
 * Adapts a $3 callback to a dialog click listener. The factory wraps the callback, and each click
 * passes the dialog and button index to the static _lambda$onPostExecute$0 on that callback's
 * class.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

final class DNBasePaymentOptionViewPresenter$3$$Lambda$1 implements DialogInterface.OnClickListener {
  private final DNBasePaymentOptionViewPresenter$3 arg$1;
  
  private DNBasePaymentOptionViewPresenter$3$$Lambda$1(DNBasePaymentOptionViewPresenter$3 callback) {
    this.arg$1 = callback;
  }
  
  public static DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter$3 callback) {
    return new DNBasePaymentOptionViewPresenter$3$$Lambda$1(callback);
  }
  
  public void onClick(DialogInterface dialog, int which) {
    DNBasePaymentOptionViewPresenter$3._lambda$onPostExecute$0(this.arg$1, dialog, which);
  }
}
