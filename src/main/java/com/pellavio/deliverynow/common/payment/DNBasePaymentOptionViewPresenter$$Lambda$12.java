/*
 * Forwards a dialog button press to the presenter's static handler
 * _lambda$onAirPaySomethingWrong$11 with only the dialog and the button index. No presenter is
 * captured.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$12 implements DialogInterface.OnClickListener {
   /**
    * The listener holds no state, so one shared instance serves every caller of lambdaFactory$.
    */
   private static final DNBasePaymentOptionViewPresenter$$Lambda$12 instance = new DNBasePaymentOptionViewPresenter$$Lambda$12();

   private DNBasePaymentOptionViewPresenter$$Lambda$12() {
   }

   public static android.content.DialogInterface.OnClickListener lambdaFactory$() {
      return instance;
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$onAirPaySomethingWrong$11(dialog, which);
   }
}
