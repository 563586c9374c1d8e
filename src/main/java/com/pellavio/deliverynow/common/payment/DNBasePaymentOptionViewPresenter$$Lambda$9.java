/*
 * Forwards a dialog button press to the presenter's static _lambda$onAirPaySomethingWrong$8 with
 * just the dialog and the button index, binding no presenter.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$9 implements DialogInterface.OnClickListener {
   /**
    * One shared instance suffices because the listener carries no fields.
    */
   private static final DNBasePaymentOptionViewPresenter$$Lambda$9 instance = new DNBasePaymentOptionViewPresenter$$Lambda$9();

   private DNBasePaymentOptionViewPresenter$$Lambda$9() {
   }

   public static android.content.DialogInterface.OnClickListener lambdaFactory$() {
      return instance;
   }

   public void onClick(DialogInterface dialog, int which) {
      DNBasePaymentOptionViewPresenter._lambda$onAirPaySomethingWrong$8(dialog, which);
   }
}
