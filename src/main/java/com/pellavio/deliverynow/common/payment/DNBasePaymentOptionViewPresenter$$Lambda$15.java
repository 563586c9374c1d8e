/*
 * Adapts a View click into a call to the presenter's static handler
 * _lambda$showAirPayUnLinkWallet$14. It passes the bound presenter and the clicked view.
 */
package com.pellavio.deliverynow.common.payment;

import android.view.View;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$15 implements View.OnClickListener {
   /**
    * Assigned once at construction, and each lambdaFactory$ call returns a distinct listener
    * carrying its own presenter.
    */
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$15(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static View.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$15(presenter);
   }

   public void onClick(View view) {
      DNBasePaymentOptionViewPresenter._lambda$showAirPayUnLinkWallet$14(this.arg$1, view);
   }
}
