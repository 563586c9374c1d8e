/*
 * Adapts a View click into a call to the presenter's static handler
 * _lambda$showAirPayRequireLinkWallet$12. It supplies the presenter captured by lambdaFactory$ and
 * the clicked view.
 */
package com.pellavio.deliverynow.common.payment;

import android.view.View;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$13 implements View.OnClickListener {
   /**
    * Set once in the constructor, so each factory call yields a listener bound to its own
    * presenter.
    */
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$13(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static View.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$13(presenter);
   }

   public void onClick(View view) {
      DNBasePaymentOptionViewPresenter._lambda$showAirPayRequireLinkWallet$12(this.arg$1, view);
   }
}
