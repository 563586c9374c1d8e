/*
 * Forwards a dialog button press to the presenter's static handler
 * _lambda$handlePaymentByDeliAccountBalanceRequest$3 with just the dialog and the button index.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$4 implements DialogInterface.OnClickListener {
   /**
    * No presenter or other field is held, so this single instance is reused for every factory
    * call.
    */
   private static final DNBasePaymentOptionViewPresenter$$Lambda$4 instance = new DNBasePaymentOptionViewPresenter$$Lambda$4();

   private DNBasePaymentOptionViewPresenter$$Lambda$4() {
   }

   public static android.content.DialogInterface.OnClickListener lambdaFactory$() {
      return instance;
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$handlePaymentByDeliAccountBalanceRequest$3(dialog, which);
   }
}
