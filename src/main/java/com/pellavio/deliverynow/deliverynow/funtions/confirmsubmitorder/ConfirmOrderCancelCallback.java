/*
 * Handles the reply to a request that cancels the presenter's order. Both outcomes end on the
 * order-status screen for orderId and close the presenter's activity. On a valid reply the order
 * is marked canceled before a SubmitOrderSuccessEvent carries it to subscribers. On a failed reply
 * an alert must be dismissed first, and the event then carries the order with its status
 * unchanged.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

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

class ConfirmOrderCancelCallback extends OnAsyncTaskCallBack<CloudResponse> {

    final ConfirmSubmitOrderPresenter presenter;
    final String orderId;

    ConfirmOrderCancelCallback(ConfirmSubmitOrderPresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onPostExecute(CloudResponse response) {
        if (CloudUtils.isResponseValid(response)) {
            // The status is set before publishing so that subscribers handling the event already
            // see the order as canceled.
            presenter.getOrder().setStatus(Status.getStatusCanceled());
            DefaultEventManager.getInstance().publishEvent(new SubmitOrderSuccessEvent(presenter.getOrder()));
            DNFoodyAction.openOrderStatus(presenter.getActivity(), orderId, false);

            presenter.getActivity().finish();
        } else {
            // Nothing more happens until the alert's button is pressed. The listener then opens
            // the status screen, finishes the activity and publishes the event, in that order.
            AlertDialogUtils.showAlertCloudDialog(presenter.getActivity(), response,
                    FUtils.getString(R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.dn_txt_cancel_order_failed),
                    (dialog, which) -> {
                        DNFoodyAction.openOrderStatus(presenter.getActivity(), orderId, false);

                        presenter.getActivity().finish();

                        DefaultEventManager.getInstance().publishEvent(
                                new SubmitOrderSuccessEvent(presenter.getOrder()));

                    }, false);
        }
    }
}
