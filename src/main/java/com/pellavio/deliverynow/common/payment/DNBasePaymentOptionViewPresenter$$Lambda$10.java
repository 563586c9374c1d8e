/*
 * Forwards a dialog button press to the presenter's static handler
 * _lambda$onAirPaySomethingWrong$9. It passes the bound presenter, the dialog and the pressed
 * button index exactly as the dialog reported them.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$10 implements DialogInterface.OnClickListener {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$10(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   /**
    * Allocates a fresh listener on each call, and each one is tied to the given presenter.
    */
   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$10(presenter);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$onAirPaySomethingWrong$9(this.arg$1, dialog, which);
   }
}
