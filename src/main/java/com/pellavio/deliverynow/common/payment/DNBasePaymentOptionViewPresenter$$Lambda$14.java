/*
 * Adapts a View click into a call to the presenter's static handler
 * _lambda$showAirPayUnLinkWallet$13. It passes along the presenter given to lambdaFactory$ and the
 * clicked view.
 */
package com.pellavio.deliverynow.common.payment;

import android.view.View;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$14 implements View.OnClickListener {
   /**
    * Fixed for the listener's lifetime, and a new listener is made for each factory call.
    */
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$14(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static View.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$14(presenter);
   }

   public void onClick(View view) {
      DNBasePaymentOptionViewPresenter._lambda$showAirPayUnLinkWallet$13(this.arg$1, view);
   }
}
