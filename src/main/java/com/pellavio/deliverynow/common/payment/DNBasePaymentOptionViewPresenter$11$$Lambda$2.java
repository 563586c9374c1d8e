/*
 * Forwards a dialog button press to DNBasePaymentOptionViewPresenter$11's static
 * _lambda$onAirPaySdkSomethingWrong$1. The bound DNBasePaymentOptionViewPresenter$11 instance goes
 * along with the dialog and the button index.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$11$$Lambda$2 implements DialogInterface.OnClickListener {
   private final DNBasePaymentOptionViewPresenter$11 arg$1;

   private DNBasePaymentOptionViewPresenter$11$$Lambda$2(DNBasePaymentOptionViewPresenter$11 listener) {
      this.arg$1 = listener;
   }

   /**
    * Returns a fresh listener per call, each holding the instance passed in.
    */
   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter$11 listener) {
      return new DNBasePaymentOptionViewPresenter$11$$Lambda$2(listener);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter$11._lambda$onAirPaySdkSomethingWrong$1(this.arg$1, dialog, which);
   }
}
