/*
 * Turns a click on an Android View into a call to the presenter's static handler
 * _lambda$initEvents$0. It hands over the presenter bound when the listener was created and the
 * view that was clicked.
 */
package com.pellavio.deliverynow.common.payment;

import android.view.View;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$1 implements View.OnClickListener {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$1(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static View.OnClickListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$1(presenter);
   }

   public void onClick(View view) {
      DNBasePaymentOptionViewPresenter._lambda$initEvents$0(this.arg$1, view);
   }
}
