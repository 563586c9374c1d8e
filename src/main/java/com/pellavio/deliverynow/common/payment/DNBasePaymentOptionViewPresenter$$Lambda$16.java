/*
 * Connects the forgot-password callback of ConfirmAndForgotPasswordDialog to the presenter's
 * static handler _lambda$checkConfirmPassword$15.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.common.dialog.ConfirmAndForgotPasswordDialog;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$16 implements ConfirmAndForgotPasswordDialog.OnClickForgotPasswordListener {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$16(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static ConfirmAndForgotPasswordDialog.OnClickForgotPasswordListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$16(presenter);
   }

   /**
    * The callback carries no arguments, so the bound presenter is the only value handed on. Every
    * press reaches the handler through the same presenter reference.
    */
   public void onClickForgotPassword() {
      DNBasePaymentOptionViewPresenter._lambda$checkConfirmPassword$15(this.arg$1);
   }
}
