/*
 * Forwards a dialog button press to DNBasePaymentOptionViewPresenter$11's static
 * _lambda$onAirPaySdkSomethingWrong$0. It passes the captured DNBasePaymentOptionViewPresenter$11
 * instance, the dialog and the button index.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$11$$Lambda$1 implements DialogInterface.OnClickListener {
   private final DNBasePaymentOptionViewPresenter$11 arg$1;

   private DNBasePaymentOptionViewPresenter$11$$Lambda$1(DNBasePaymentOptionViewPresenter$11 listener) {
      this.arg$1 = listener;
   }

   /**
    * Each call creates a new listener bound to the given instance, and nothing is shared between
    * listeners.
    */
   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter$11 listener) {
      return new DNBasePaymentOptionViewPresenter$11$$Lambda$1(listener);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter$11._lambda$onAirPaySdkSomethingWrong$0(this.arg$1, dialog, which);
   }
}
