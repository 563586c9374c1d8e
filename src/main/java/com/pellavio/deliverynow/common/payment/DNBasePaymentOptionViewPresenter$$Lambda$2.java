/*
 * Forwards a dialog button press to the presenter's static handler
 * _lambda$handlePaymentByDeliAccountBalanceRequest$1, passing only the dialog and the button
 * index.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$2 implements DialogInterface.OnClickListener {
   /**
    * The listener is stateless, so lambdaFactory$ hands out this one shared instance rather than
    * allocating per call.
    */
   private static final DNBasePaymentOptionViewPresenter$$Lambda$2 instance = new DNBasePaymentOptionViewPresenter$$Lambda$2();

   private DNBasePaymentOptionViewPresenter$$Lambda$2() {
   }

   public static android.content.DialogInterface.OnClickListener lambdaFactory$() {
      return instance;
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$handlePaymentByDeliAccountBalanceRequest$1(dialog, which);
   }
}
