/*
 * Forwards a dialog button press to the presenter's static handler
 * _lambda$onAirPaySomethingWrong$10. The bound presenter, the dialog and the button index go
 * through unchanged.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$11 implements DialogInterface.OnClickListener {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$11(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   /**
    * Every call builds a separate listener holding its own presenter reference.
    */
   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$11(presenter);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$onAirPaySomethingWrong$10(this.arg$1, dialog, which);
   }
}
