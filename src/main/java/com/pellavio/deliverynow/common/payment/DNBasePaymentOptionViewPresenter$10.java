/*
 * Receives AirPay SDK error callbacks for one presenter, reached through this$0. It logs every
 * error code, and for all codes except 104 it calls AlertDialogUtils.showAlert with an OK handler.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

class DNBasePaymentOptionViewPresenter$10 implements AirPayErrorCodeUtils.AirPaySdkErrorListener {
   // $FF: synthetic field
   final DNBasePaymentOptionViewPresenter this$0;

   DNBasePaymentOptionViewPresenter$10(DNBasePaymentOptionViewPresenter presenter) {
      this.this$0 = presenter;
   }

   /**
    * Empty body, so a require-update signal is accepted and nothing happens.
    */
   public void onAirPaySdkRequireUpdateApp(boolean requireUpdate) {
   }

   public void onAirPaySdkSomethingWrong(int errorCode) {
      FLog.d("AirPayError:   " + Integer.toString(errorCode));
      // Code 104 gets only the log line. For any other code, such as 57 in a demo build, the
      // message ends with "  57", and outside demo builds the code is left off.
      if (104 != errorCode) {
         AlertDialogUtils.showAlert(this.this$0.getActivity(), FUtils.getString(R.string.txt_airpay_payment_something_wrong) + (ApplicationConfigs.getInstance().isBuildDemo()?"  " + Integer.toString(errorCode):""), FUtils.getString(R.string.L_ACTION_OK), DNBasePaymentOptionViewPresenter$10$$Lambda$1.lambdaFactory$(this), false);
      }

   }

   /**
    * Dismisses first, then opens the order status screen only if access$300 of the presenter
    * reports isOrderSubmitted. Otherwise the press just closes the dialog.
    */
   static void _lambda$onAirPaySdkSomethingWrong$0(DNBasePaymentOptionViewPresenter$10 listener, DialogInterface dialog, int which) {
      dialog.dismiss();
      if (DNBasePaymentOptionViewPresenter.access$300(listener.this$0).isOrderSubmitted()) {
         listener.this$0.onOpenStatusOrderScreen();
      }
   }
}
