/*
 * Reacts to AirPay SDK error callbacks on behalf of the presenter. Error code 104 is only logged.
 * Any other code shows an alert, and pressing OK may move to the order status screen. The
 * update-required callback is left empty.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

class DNBasePaymentOptionViewPresenter$9
  implements AirPayErrorCodeUtils.AirPaySdkErrorListener
{
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$9(DNBasePaymentOptionViewPresenter this$0) {
    this.this$0 = this$0;
  }
  
  /**
   * Does nothing, so an update-required signal from the SDK is ignored here.
   */
  public void onAirPaySdkRequireUpdateApp(boolean isRequired) {}
  
  public void onAirPaySdkSomethingWrong(int errorCode)
  {
    FLog.d("AirPayError:   " + errorCode);
    if (errorCode != 104) {
      // Demo builds append the code after two spaces, so code 200 shows as the message followed by
      // "  200". Other builds show the message alone.
      AlertDialogUtils.showAlert(this.this$0.getActivity(), FUtils.getString(R.string.txt_airpay_payment_something_wrong) + (ApplicationConfigs.getInstance().isBuildDemo() ? "  " + errorCode : ""), FUtils.getString(R.string.L_ACTION_OK), (DialogInterface dialog, int which) -> {
        dialog.dismiss();
        // The status screen opens only when access$300 reports that the order was already
        // submitted. Otherwise the user stays on the current screen.
        if (DNBasePaymentOptionViewPresenter.access$300(this.this$0).isOrderSubmitted()) {
          this.this$0.onOpenStatusOrderScreen();
        }
      }, false);
    }
  }
}
