/*
 * Shows the cloud response from an async task in a server dialog whose button sends the user to
 * the order status screen.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.DialogInterface;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;

class DNBasePaymentOptionViewPresenter$12 extends OnAsyncTaskCallBack<CloudResponse> {
  final DNBasePaymentOptionViewPresenter this$0;

  DNBasePaymentOptionViewPresenter$12(DNBasePaymentOptionViewPresenter presenter) {
    this.this$0 = presenter;
  }
  
  public void onPostExecute(CloudResponse response) {
    // The click handler does not dismiss the dialog itself. It only asks the presenter to open the
    // status screen.
    AlertDialogUtils.showAlertCloudDialog(this.this$0.getActivity(), response, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            DNBasePaymentOptionViewPresenter$12.this.this$0.onOpenStatusOrderScreen();
          }
        },false);
  }
}
