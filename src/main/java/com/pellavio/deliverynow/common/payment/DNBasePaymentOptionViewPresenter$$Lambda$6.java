/*
 * Bridges PaymentCardItemListener to the presenter. When a card item is selected, the chosen
 * CyberCard and the bound presenter go to the static handler _lambda$openAddCCardDialog$5.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.common.model.CyberCard;
import com.pellavio.payment.cardmanager.PaymentCardItemListener;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$6 implements PaymentCardItemListener {
   private final DNBasePaymentOptionViewPresenter arg$1;

   private DNBasePaymentOptionViewPresenter$$Lambda$6(DNBasePaymentOptionViewPresenter presenter) {
      this.arg$1 = presenter;
   }

   public static PaymentCardItemListener lambdaFactory$(DNBasePaymentOptionViewPresenter presenter) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$6(presenter);
   }

   /**
    * The card argument is handed on exactly as received, with no check of its own.
    */
   public void onCcardItemSelected(CyberCard card) {
      DNBasePaymentOptionViewPresenter._lambda$openAddCCardDialog$5(this.arg$1, card);
   }
}
