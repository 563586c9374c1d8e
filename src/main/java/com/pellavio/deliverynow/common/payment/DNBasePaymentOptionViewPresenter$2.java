/*
 * Processes an AirPay token response for the outer presenter and picks at most one of three
 * alerts. The checks run in order: a locked account first, then codes that require relinking the
 * wallet, then a missing stored user token. The first two branches also call
 * showAirPayRequireLinkWallet and return. The link-wallet dialogs offer a button that asks the
 * presenter's access$000 object to open the wallet-linking flow with a null argument.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.utils.FUtils;

class DNBasePaymentOptionViewPresenter$2 extends OnAsyncTaskCallBack<AirPayTokenResponse> {
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$2(DNBasePaymentOptionViewPresenter presenter) {
    this.this$0 = presenter;
  }
  
  public void onPostExecute(AirPayTokenResponse response) {
    // A null response shows nothing.
    if (response == null)
      return; 
    // The special error code and the HTTP code are both compared with the locked code, so either
    // one can trigger this branch.
    if (response.getSpecialErrorCode() == AirPayConst.getRequestAccountLockedCode() || response.getHttpCode() == AirPayConst.getRequestAccountLockedCode()) {
      this.this$0.showAirPayRequireLinkWallet();
      // Uses the server's error text when present. An empty or null message falls back to the
      // account-locked string.
      AlertDialogUtils.showAlert(this.this$0.getActivity(), FUtils.getString(R.string.TEXT_NOTICE), TextUtils.isEmpty(response.getErrorMsg()) ? FUtils.getString(R.string.txt_airpay_account_locked) : response.getErrorMsg(), FUtils.getString(R.string.L_ACTION_CLOSE), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          },true);
      return;
    } 
    // This is checked only after the locked case, so a code that matches both takes the locked
    // branch.
    if (AirPayErrorCodeUtils.isNeedRetryLinkWallet(response.getSpecialErrorCode()) || AirPayErrorCodeUtils.isNeedRetryLinkWallet(response.getHttpCode())) {
      this.this$0.showAirPayRequireLinkWallet();
      AlertDialogUtils.showAlert(this.this$0.getActivity(), FUtils.getString(R.string.TEXT_NOTICE), TextUtils.isEmpty(response.getErrorMsg()) ? FUtils.getString(R.string.txt_airpay_order_require_link_wallet_account) : response.getErrorMsg(), FUtils.getString(R.string.L_ACTION_CLOSE), FUtils.getString(R.string.txt_link_wallet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              DNBasePaymentOptionViewPresenter.access$000(DNBasePaymentOptionViewPresenter$2.this.this$0).openLinkAirPayWallet(null);
              dialog.dismiss();
            }
          });
      return;
    } 
    // Reached only when neither error branch matched. An empty or null saved token shows the fixed
    // link-wallet message without refreshing the prompt.
    if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken()))
      AlertDialogUtils.showAlert(this.this$0.getActivity(), FUtils.getString(R.string.TEXT_NOTICE), FUtils.getString(R.string.txt_airpay_order_require_link_wallet_account), FUtils.getString(R.string.L_ACTION_CLOSE), FUtils.getString(R.string.txt_link_wallet), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // Opens wallet linking before dismissing the dialog, the same order as in the relink
              // branch above.
              DNBasePaymentOptionViewPresenter.access$000(DNBasePaymentOptionViewPresenter$2.this.this$0).openLinkAirPayWallet(null);
              dialog.dismiss();
            }
          }); 
  }
}
