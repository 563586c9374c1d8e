/*
 * Handles an AirPay payment detail response with the same locked and relink checks as the token
 * callback, but without its token test. A locked account refreshes the link-wallet prompt and
 * shows a close-only alert with the server message or the account-locked text. Codes that need a
 * wallet relink only refresh the prompt and show no dialog.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.utils.FUtils;

class DNBasePaymentOptionViewPresenter$20 extends OnAsyncTaskCallBack<AirPayPaymentDetailResponse> {
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$20(DNBasePaymentOptionViewPresenter presenter) {
    this.this$0 = presenter;
  }
  
  public void onPostExecute(AirPayPaymentDetailResponse response) {
    // Null responses are dropped without any UI.
    if (response == null)
      return; 
    if (response.getSpecialErrorCode() == AirPayConst.getRequestAccountLockedCode() || response.getHttpCode() == AirPayConst.getRequestAccountLockedCode()) {
      this.this$0.showAirPayRequireLinkWallet();
      AlertDialogUtils.showAlert(this.this$0.getActivity(), FUtils.getString(R.string.TEXT_NOTICE), TextUtils.isEmpty(response.getErrorMsg()) ? FUtils.getString(R.string.txt_airpay_account_locked) : response.getErrorMsg(), FUtils.getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          },true);
      return;
    } 
    // Either the special error code or the HTTP code can trigger the refresh. Other codes leave
    // the screen unchanged.
    if (AirPayErrorCodeUtils.isNeedRetryLinkWallet(response.getSpecialErrorCode()) || AirPayErrorCodeUtils.isNeedRetryLinkWallet(response.getHttpCode()))
      this.this$0.showAirPayRequireLinkWallet(); 
  }
}
