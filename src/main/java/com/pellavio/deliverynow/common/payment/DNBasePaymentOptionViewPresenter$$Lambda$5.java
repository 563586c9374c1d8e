/*
 * Routes a dialog button press to the presenter's static handler
 * _lambda$handlePaymentByDeliAccountBalanceRequest$4. The captured presenter goes along with the
 * dialog and the pressed button index.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$5 implements DialogInterface.OnClickListener {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$5(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   /**
    * Creates a separate listener per call, each bound to the presenter given here.
    */
   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$5(presenter);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$handlePaymentByDeliAccountBalanceRequest$4(this.arg$1, dialog, which);
   }
}
