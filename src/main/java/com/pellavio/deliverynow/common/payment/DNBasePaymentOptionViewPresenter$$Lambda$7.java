/*
 * Wraps a call to the presenter's static _lambda$onActivityResult$6 in a Runnable. Whoever runs it
 * later triggers that step for the presenter bound by lambdaFactory$.
 */
package com.pellavio.deliverynow.common.payment;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$7 implements Runnable {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$7(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static Runnable lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$7(presenter);
   }

   public void run() {
      DNBasePaymentOptionViewPresenter._lambda$onActivityResult$6(this.arg$1);
   }
}
