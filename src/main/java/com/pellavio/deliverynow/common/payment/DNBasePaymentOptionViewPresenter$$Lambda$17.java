/*
 * Supplies a com.annimon.stream Predicate over ItemPaymentPicker entries. It delegates each test
 * to the presenter's static _lambda$getItemPaymentPickerByPaidOption$16 together with one fixed
 * PaymentRequest.PaidOptionEnum.
 */
package com.pellavio.deliverynow.common.payment;

import com.annimon.stream.function.Predicate;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;

// $FF: synthetic class
final class DNBasePaymentOptionViewPresenter$$Lambda$17 implements Predicate {
   private final DNBasePaymentOptionViewPresenter arg$1;
   /**
    * The paid option passed alongside every tested item. It is fixed when lambdaFactory$ builds
    * the predicate, so a different option needs a new predicate.
    */
   private final PaymentRequest.PaidOptionEnum arg$2;

   private DNBasePaymentOptionViewPresenter$$Lambda$17(DNBasePaymentOptionViewPresenter presenter, PaymentRequest.PaidOptionEnum paidOption) {
      this.arg$1 = presenter;
      this.arg$2 = paidOption;
   }

   public static Predicate lambdaFactory$(DNBasePaymentOptionViewPresenter presenter, PaymentRequest.PaidOptionEnum paidOption) {
      return new DNBasePaymentOptionViewPresenter$$Lambda$17(presenter, paidOption);
   }

   /**
    * Takes Object because the raw Predicate type is implemented. Each item is cast to
    * ItemPaymentPicker, so an element of any other type throws ClassCastException.
    */
   public boolean test(Object item) {
      return DNBasePaymentOptionViewPresenter._lambda$getItemPaymentPickerByPaidOption$16(this.arg$1, this.arg$2, (ItemPaymentPicker)item);
   }
}
