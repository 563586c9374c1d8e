/*
 * Sends a repay request to the server when an AirPay payment is started for a group order, then
 * reports the outcome to the user in dialogs. If an order object exists, any earlier repay task is
 * cancelled and a new RepayAirpayGroupOrderTask is built with the order's id and run through the
 * task manager. Its callback may replace the local order id with the one the server returns. A
 * valid response, or a 400 on a toppay order whose special code equals
 * AirPayConst.getOrderSuccessCode(), shows a notice that cannot be cancelled; its OK button
 * refreshes mPaymentViewPresenter. Other responses go to AirPayErrorCodeUtils or to the generic
 * cloud error dialog.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.payment;

import android.text.TextUtils;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.payment.BridgePaymentViewPresenter;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.tasks.RepayAirpayGroupOrderTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.utils.FUtils;

public abstract class BridgePaymentGroupOrderViewPresenter extends BridgePaymentViewPresenter {
    /**
     * The running repay task is held so that the next request can pass it to checkAndCancelTasks
     * before it is replaced.
     */
    private RepayAirpayGroupOrderTask repayAirpayOrderTask;

    public BridgePaymentGroupOrderViewPresenter(BaseViewPresenter activity) {
        super(activity);
    }




    @Override
    protected void handleAirPayRequestPayment() {
        // With no order object, nothing is sent and no dialog appears.
        if (getOrderObject() != null) {
            DNUtilFuntions.checkAndCancelTasks(repayAirpayOrderTask);
            repayAirpayOrderTask = new RepayAirpayGroupOrderTask(getActivity(), getOrderObject().getId(), new OnAsyncTaskCallBack<GroupOrderResponse>() {
                @Override
                public void onPostExecute(GroupOrderResponse groupOrderResponse) {
                    if (CloudUtils.isResponseValid(groupOrderResponse)) {
                        // The server's id replaces the local one only if it is present and
                        // non-empty, so a response without an id keeps the old one.
                        if (groupOrderResponse.getGroupOrder() != null && !TextUtils.isEmpty(groupOrderResponse.getGroupOrder().getId())) {
                            getOrderObject().setId(groupOrderResponse.getGroupOrder().getId());
                        }

                        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE)
                                , FUtils.getString(R.string.txt_order_processing), FUtils.getString(R.string.L_ACTION_OK)
                                , (dialog, which) -> {
                                    dialog.dismiss();
                                    mPaymentViewPresenter.refresh();
                                }, false);

                    } else if (groupOrderResponse != null) {
                        // A 400 is handled apart from other errors because it can still carry the
                        // group order and a payment-specific code.
                        if (groupOrderResponse.getHttpCode() == 400) {
                            if (groupOrderResponse.getGroupOrder() != null && !TextUtils.isEmpty(groupOrderResponse.getGroupOrder().getId())) {
                                getOrderObject().setId(groupOrderResponse.getGroupOrder().getId());
                            }

                            if (PaymentRequest.PaidOptionEnum.toppay.equals(getOrderObject().getPaidOption())) {
                                if (groupOrderResponse.getSpecialErrorCode() == AirPayConst.getOrderSuccessCode()) {
                                    // The server's message is shown if it has one; otherwise the
                                    // stock order-processing text is used.
                                    AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE)
                                            , TextUtils.isEmpty(groupOrderResponse.getErrorMsg()) ? FUtils.getString(R.string.txt_order_processing) : groupOrderResponse.getErrorMsg(), FUtils.getString(R.string.L_ACTION_OK)
                                            , (dialog, which) -> {
                                                dialog.dismiss();
                                                mPaymentViewPresenter.refresh();
                                            }, false);

                                } else {
                                    // This presenter is passed as the handler for the error code.
                                    AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), groupOrderResponse.getSpecialErrorCode(), groupOrderResponse.getErrorMsg(), BridgePaymentGroupOrderViewPresenter.this);
                                }
                            } else {
                                AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                            }
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                        }
                    } else {
                        // This branch is reached only when the response is null.
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), groupOrderResponse);
                    }
                }
            });
            getTaskManager().executeTaskMultiMode(repayAirpayOrderTask);
        }
    }




}
