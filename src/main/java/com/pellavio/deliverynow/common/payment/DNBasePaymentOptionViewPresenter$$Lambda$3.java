/*
 * Routes a dialog button press to the presenter's static handler
 * _lambda$handlePaymentByDeliAccountBalanceRequest$2. It passes the presenter bound at
 * construction, the dialog and the button index.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$3 implements DialogInterface.OnClickListener {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$3(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   /**
    * Returns a new listener on each call, and each keeps its own presenter reference.
    */
   public static android.content.DialogInterface.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$3(presenter);
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$handlePaymentByDeliAccountBalanceRequest$2(this.arg$1, dialog, which);
   }
}
