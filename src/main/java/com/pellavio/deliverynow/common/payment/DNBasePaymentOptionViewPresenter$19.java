/*
 * After a cloud call, refreshes the outer presenter's AirPay link-wallet prompt, but only when
 * CloudUtils judges the response valid. Other responses are ignored.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;

class DNBasePaymentOptionViewPresenter$19 extends OnAsyncTaskCallBack<CloudResponse> {
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$19(DNBasePaymentOptionViewPresenter presenter) {
    this.this$0 = presenter;
  }
  
  public void onPostExecute(CloudResponse cloudResponse) {
    if (CloudUtils.isResponseValid(cloudResponse))
      this.this$0.showAirPayRequireLinkWallet(); 
  }
}
