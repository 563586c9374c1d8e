/*
 * Routes the OK press of the dialog built in
 * DNBasePaymentOptionViewPresenter$10.onAirPaySdkSomethingWrong back to that class's static
 * _lambda$onAirPaySdkSomethingWrong$0. It passes the dialog and the button index along.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$10$$Lambda$1 implements DialogInterface.OnClickListener {
   /**
    * This is the error listener that raised the dialog. The handler reaches the presenter through
    * its this$0.
    */
   private final DNBasePaymentOptionViewPresenter$10 arg$1;

   private DNBasePaymentOptionViewPresenter$10$$Lambda$1(DNBasePaymentOptionViewPresenter$10 listener) {
      this.arg$1 = listener;
   }

   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter$10 listener) {
      return new DNBasePaymentOptionViewPresenter$10$$Lambda$1(listener);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter$10._lambda$onAirPaySdkSomethingWrong$0(this.arg$1, dialog, which);
   }
}
