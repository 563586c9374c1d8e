/*
 * Reacts to errors reported by the AirPay SDK on behalf of the outer payment presenter. An
 * app-update signal sends the user to the order status screen, but only after the order has been
 * submitted. Any other error code leads to one of two dialogs: an OTP-retry dialog or a generic
 * failure alert. Each dialog button checks the submitted flag again before it opens the status
 * screen or retries payment with the required pass code.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

class DNBasePaymentOptionViewPresenter$11 implements AirPayErrorCodeUtils.AirPaySdkErrorListener {
  /**
   * Outer presenter. The handlers read its order state through access$300 and call back into it.
   */
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$11(DNBasePaymentOptionViewPresenter presenter) {
    this.this$0 = presenter;
  }
  
  /**
   * The required flag is never read. If the order has not been submitted, the user stays on the
   * current screen.
   */
  public void onAirPaySdkRequireUpdateApp(boolean required) {
    boolean submitted = DNBasePaymentOptionViewPresenter.access$300(this.this$0).isOrderSubmitted();
    if (!submitted)
      return; 
    this.this$0.onOpenStatusOrderScreen();
  }
  
  public void onAirPaySdkSomethingWrong(int errorCode) {
    FLog.d("AirPayError:   " + errorCode);
    // Codes that call for a new OTP get a two-button later/try-again dialog instead of the generic
    // alert, and the method returns after showing it.
    boolean needRetryOtp = AirPayErrorCodeUtils.isNeedRetryOTP(errorCode);
    if (needRetryOtp) {
      String otpExpiredMessage = FUtils.getString(R.string.txt_airpay_otp_expired);
      AlertDialogUtils.showAlert(this.this$0.activity, FUtils.getString(R.string.TEXT_NOTICE), TextUtils.isEmpty(otpExpiredMessage) ? FUtils.getString(R.string.txt_airpay_otp_expired) : otpExpiredMessage, FUtils.getString(R.string.L_ACTION_LATER), FUtils.getString(R.string.L_ACTION_YES_TRY_AGAIN), DNBasePaymentOptionViewPresenter$11$$Lambda$1.lambdaFactory$(this), DNBasePaymentOptionViewPresenter$11$$Lambda$2.lambdaFactory$(this), false);
      return;
    } 
    String message = FUtils.getString(R.string.txt_airpay_payment_something_wrong);
    // Demo builds append the raw code to the message. For example, code 42 gives the message, two
    // spaces, then 42. Other builds show the plain text.
    message = message + (ApplicationConfigs.getInstance().isBuildDemo() ? "  " + errorCode : "");
    AlertDialogUtils.showAlert(this.this$0.getActivity(), message, FUtils.getString(R.string.L_ACTION_OK), DNBasePaymentOptionViewPresenter$11$$Lambda$3.lambdaFactory$(this), false);
  }

  // Dialog button handlers, invoked through the generated lambda classes.
  static void _lambda$onAirPaySdkSomethingWrong$0(DNBasePaymentOptionViewPresenter$11 errorListener, DialogInterface dialog, int which) {
    // Dismissing comes first, so the dialog closes whether or not the order was submitted.
    dialog.dismiss();
    if (DNBasePaymentOptionViewPresenter.access$300(errorListener.this$0).isOrderSubmitted())
      errorListener.this$0.onOpenStatusOrderScreen(); 
  }

  /**
   * Retries payment with AirPayConst.getRequirePassCode() instead of opening the status screen,
   * again only for a submitted order.
   */
  static void _lambda$onAirPaySdkSomethingWrong$1(DNBasePaymentOptionViewPresenter$11 errorListener, DialogInterface dialog, int which) {
    dialog.dismiss();
    if (DNBasePaymentOptionViewPresenter.access$300(errorListener.this$0).isOrderSubmitted())
      errorListener.this$0.onUpdateAndRetryPay(AirPayConst.getRequirePassCode()); 
  }

  static void _lambda$onAirPaySdkSomethingWrong$2(DNBasePaymentOptionViewPresenter$11 errorListener, DialogInterface dialog, int which) {
    dialog.dismiss();
    if (DNBasePaymentOptionViewPresenter.access$300(errorListener.this$0).isOrderSubmitted())
      errorListener.this$0.onOpenStatusOrderScreen(); 
  }
}
