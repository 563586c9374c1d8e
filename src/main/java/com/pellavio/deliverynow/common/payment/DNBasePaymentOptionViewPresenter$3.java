/*
 * Decides what to do when an AirPay pre-check finishes. If AirPay option data is set, the
 * presenter's current cost equals its amount, and access$100 returns false, it opens the passcode
 * check. Any cloud response from that check is shown as a dialog. Otherwise it asks the user to
 * refresh the AirPay account.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.utils.FUtils;

class DNBasePaymentOptionViewPresenter$3
  extends OnAsyncTaskCallBack<AirPayPaymentDetailResponse>
{
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$3(DNBasePaymentOptionViewPresenter this$0) {
    this.this$0 = this$0;
  }
  
  public void onPostExecute(AirPayPaymentDetailResponse result)
  {
    // The result argument is never read. The branch depends only on the static AirPay option data
    // and on the presenter's state.
    if ((AirPayPaymentUtils.getCurrentPaymentOptionData() != null) && ((this.this$0.getCurrentCost() != null) && (this.this$0.getCurrentCost().getCost() == this.this$0.getAmount())) && (!DNBasePaymentOptionViewPresenter.access$100(this.this$0)))
    {
      DNBasePaymentOptionViewPresenter.access$000(this.this$0).openCheckPasscodeAirPayPayment(new OnAsyncTaskCallBack<CloudResponse>()
      {
        public void onPostExecute(CloudResponse result)
        {
          AlertDialogUtils.showAlertCloudDialog(DNBasePaymentOptionViewPresenter$3.this.this$0.getActivity(), result);
        }
      });
      // Returning here keeps the refresh prompt from also appearing after the passcode flow
      // starts.
      return;
    }
    AlertDialogUtils.showAlertYesNo(this.this$0.getActivity(), FUtils.getString(R.string.TEXT_NOTICE), FUtils.getString(R.string.txt_require_refresh_airpay_account), (DialogInterface dialog, int which) -> {
      // A "yes" runs the account check again with loading shown, passing a nested callback. Then
      // it closes the prompt.
      this.this$0.checkAirPayAccount(true, new DNBasePaymentOptionViewPresenter$3$1(this));
      dialog.dismiss();
    });
  }
}
