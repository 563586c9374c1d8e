/*
 * After a payment detail call, passes false to access$102 on the outer presenter, reached through
 * the $3 callback, but only when CloudUtils accepts the response.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;

class DNBasePaymentOptionViewPresenter$3$1 extends OnAsyncTaskCallBack<AirPayPaymentDetailResponse> {
  final DNBasePaymentOptionViewPresenter$3 this$1;

  DNBasePaymentOptionViewPresenter$3$1(DNBasePaymentOptionViewPresenter$3 callback) {
    this.this$1 = callback;
  }
  
  public void onPostExecute(AirPayPaymentDetailResponse response) {
    if (CloudUtils.isResponseValid(response))
      DNBasePaymentOptionViewPresenter.access$102(this.this$1.this$0, false); 
  }
}
