/*
 * Packages the presenter's static _lambda$onActivityResult$7 as a Runnable. Running it invokes
 * that step with the presenter captured at creation.
 */
package com.pellavio.deliverynow.common.payment;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$8 implements Runnable {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$8(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static Runnable lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$8(presenter);
   }

   public void run() {
      DNBasePaymentOptionViewPresenter._lambda$onActivityResult$7(this.arg$1);
   }
}
