/*
 * Forwards a dialog button press to DNBasePaymentOptionViewPresenter$11's static
 * _lambda$onAirPaySdkSomethingWrong$2. It passes the captured DNBasePaymentOptionViewPresenter$11
 * instance with the dialog and the button index unchanged.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$11$$Lambda$3 implements DialogInterface.OnClickListener {
   private final DNBasePaymentOptionViewPresenter$11 arg$1;

   private DNBasePaymentOptionViewPresenter$11$$Lambda$3(DNBasePaymentOptionViewPresenter$11 listener) {
      this.arg$1 = listener;
   }

   /**
    * Every call yields a distinct listener bound to the given instance.
    */
   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter$11 listener) {
      return new DNBasePaymentOptionViewPresenter$11$$Lambda$3(listener);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter$11._lambda$onAirPaySdkSomethingWrong$2(this.arg$1, dialog, which);
   }
}
