/*
 * Handles the result of a cancel-order request for a group order. On a valid CloudResponse it
 * marks the presenter's group order canceled, publishes SubmitOrderSuccessEvent, opens the order
 * status screen for the captured order id and finishes the activity. On failure it shows a notice
 * dialog with the cancel-failed message, and that dialog's button runs the same navigation and
 * event without changing the status, so both paths leave the user on the order status screen.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder;

import android.content.DialogInterface;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.events.SubmitOrderSuccessEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.FUtils;

class ConfirmSubmitGroupOrderPresenter$5 extends OnAsyncTaskCallBack<CloudResponse> {
    final ConfirmSubmitGroupOrderPresenter this$0;
    final String val$orderId;

    ConfirmSubmitGroupOrderPresenter$5(ConfirmSubmitGroupOrderPresenter this$0, String str) {
        this.this$0 = this$0;
        this.val$orderId = str;
    }

    public void onPostExecute(CloudResponse cloudResponse) {
        if (CloudUtils.isResponseValid(cloudResponse)) {
            // The status is set before publishing, so subscribers receive the order already marked
            // canceled.
            this.this$0.getGroupOrder().setStatus(Status.getStatusCanceled());
            DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(this.this$0.getGroupOrder()));
            DNFoodyAction.openOrderStatus(this.this$0.getActivity(), this.val$orderId, false);
            this.this$0.getActivity().finish();
            return;
        }
		// Copied into finals so the anonymous dialog listener can reach them.
		final ConfirmSubmitGroupOrderPresenter presenter = this.this$0;
        final String str = this.val$orderId;
        AlertDialogUtils.showAlertCloudDialog(presenter.getActivity(), cloudResponse, FUtils.getString(R.string.TEXT_NOTICE), FUtils.getString(R.string.dn_txt_cancel_order_failed), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DNFoodyAction.openOrderStatus(presenter.getActivity(), str, false);
                presenter.getActivity().finish();
                DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(presenter.getGroupOrder()));
            }
        }, false);
    }
}
