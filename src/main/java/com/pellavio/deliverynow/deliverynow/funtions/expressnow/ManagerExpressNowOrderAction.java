/*
 * Runs the cancel flow for one express order. showDialogCancelOption opens a multi-line input
 * dialog for the reason, and Done starts CancelExpressNowOrderTask with the order id and that
 * text. A valid response goes to the caller's success listener. Any other response raises an alert
 * dialog built from the server's error or from local fallback texts.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow;

import android.support.v4.app.FragmentActivity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.dialogs.DeliveryCancelOptionDialog;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs.InputExpressNowDialog;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.dialogs.OnInputExpressNowDialogListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.tasks.CancelExpressNowOrderTask;
import com.pellavio.utils.FUtils;

public class ManagerExpressNowOrderAction {
    protected FragmentActivity activity;
    protected ExpressNowOrder order;
    protected int position;

    /**
     * Convenience factory that does the same as the constructor.
     */
    public static ManagerExpressNowOrderAction newInstance(FragmentActivity activity, ExpressNowOrder order, int position){
        return new ManagerExpressNowOrderAction(activity, order, position);
    }

    public ManagerExpressNowOrderAction(FragmentActivity activity, ExpressNowOrder order, int position){
        this.activity = activity;
        this.order = order;
        this.position = position;
    }

    public void showDialogCancelOption(DeliveryCancelOptionDialog.OnCancelSuccessListener listener){
        // Nothing is shown if the activity is finishing or there is no order to cancel, because
        // the task needs order.getId().
        if(FUtils.checkActivityFinished(activity) || order== null) return;

        InputExpressNowDialog inputCustomerName = InputExpressNowDialog.newInstanceInputTextMultiLine(activity,"",
            FUtils.getString(R.string.dn_txt_reason_cancel_order));
        inputCustomerName.setOnInputExpressNowDialogListener(new OnInputExpressNowDialogListener() {

            // Kept in the anonymous listener so it lasts across repeated Done clicks on the same
            // dialog.
            CancelExpressNowOrderTask cancelExpressNowOrderTask;

            @Override
            public void onClickCancel() {}

            @Override
            public void onClickDone(final String inputText) {
                // Cancels any earlier request from this dialog before a new one starts, so at most
                // one cancel request is running per dialog.
                FUtils.checkAndCancelTasks(cancelExpressNowOrderTask);
                cancelExpressNowOrderTask = new CancelExpressNowOrderTask(activity, order.getId(), inputText, new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse cloudResponse) {
                        if (CloudUtils.isResponseValid(cloudResponse)) {
                            // The success callback is optional; with a null listener a successful
                            // cancel gives no feedback here.
                            if(listener!= null){
                                listener.onCancelOrderSuccess();
                            }
                        } else {

                            // A null response means no server reply, so the local "cannot cancel"
                            // title and connection-retry message are used instead. An invalid but
                            // non-null response shows the server's own error title and message.
                            String errTitle = cloudResponse!= null ? cloudResponse.getErrorTitle() : FUtils.getString(R.string.dn_title_can_not_cancel_order);
                            String errMsg = cloudResponse!= null ? cloudResponse.getErrorMsg() : FUtils.getString(R.string.dn_MSG_CONNECTION_FAIL_RETRY);

                            AlertDialogUtils.showAlert(activity, errTitle,errMsg,FUtils.getString(R.string.L_ACTION_OK));
                        }
                    }
                });

                cancelExpressNowOrderTask.executeTaskMultiMode();
            }
        });

        inputCustomerName.show();
    }

}
