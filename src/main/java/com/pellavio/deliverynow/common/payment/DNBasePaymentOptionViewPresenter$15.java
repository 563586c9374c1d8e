/*
 * Handles a fetched account balance for the outer presenter. When delipay is the chosen option, it
 * shows the deli account info for the order's final cost. In every case, it then looks for the one
 * deli picker among the presenter's payment pickers and refreshes that picker's balance status
 * against the presenter's amount.
 */
package com.pellavio.deliverynow.common.payment;

import android.util.Log;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemDeliPaymentPicker;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.utils.FLog;

class DNBasePaymentOptionViewPresenter$15 extends OnAsyncTaskCallBack<AccountBalanceResponse> {
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$15(DNBasePaymentOptionViewPresenter presenter) {
    this.this$0 = presenter;
  }
  
  public void onPostExecute(AccountBalanceResponse balanceResponse) {
    if (this.this$0.paymentRequest.paidOptionEnum != null && this.this$0.paymentRequest.paidOptionEnum.equals(PaymentRequest.PaidOptionEnum.delipay)) {
      // The cost stays 0.0 when there is no order or no final value, so the info call is still
      // made, with zero.
      double d = 0.0D;
      if (this.this$0.getOrder() != null && this.this$0.getOrder().getFinalValue() != null)
        d = this.this$0.getOrder().getFinalValue().getCost(); 
      OrderPaymentOptionUtils.showDeliAccountInfo(this.this$0.getActivity(), this.this$0.paymentRequest, d, DNBasePaymentOptionViewPresenter.access$500(this.this$0), DNBasePaymentOptionViewPresenter.access$600(this.this$0));
    } 
    try {
      // Keeps only ItemDeliPaymentPicker entries and casts them. If there is no match or more than
      // one, findSingle().get() throws, and the catch below logs the error instead of failing the
      // callback.
      ItemDeliPaymentPicker itemDeliPaymentPicker = (ItemDeliPaymentPicker)Stream.of(DNBasePaymentOptionViewPresenter.access$200(this.this$0)).filter(new Predicate<ItemPaymentPicker>() {
            public boolean test(ItemPaymentPicker picker) {
              return ItemDeliPaymentPicker.class.isInstance(picker);
            }
          }).map(new Function<ItemPaymentPicker, ItemDeliPaymentPicker>() {
            public ItemDeliPaymentPicker apply(ItemPaymentPicker picker) {
              return (ItemDeliPaymentPicker)picker;
            }
          }).findSingle().get();
      // Runs for every payment option, not just delipay, as long as exactly one deli picker
      // exists.
      OrderPaymentOptionUtils.updateDeliStatusBalance(itemDeliPaymentPicker, this.this$0.getAmount());
    } catch (Exception exception) {
      FLog.e(Log.getStackTraceString(exception));
    } 
  }
}
