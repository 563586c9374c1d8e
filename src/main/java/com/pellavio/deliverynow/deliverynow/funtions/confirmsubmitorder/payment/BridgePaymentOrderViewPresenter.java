/*
 * Adds an AirPay repayment of an existing order to the shared payment bridge. When the base class
 * asks for an AirPay request, it runs a repay task for the current order's id. A valid reply, or a
 * 400 carrying the order-success code, shows a processing alert whose OK refreshes the payment
 * presenter. Other replies go to the AirPay error handler or the generic cloud error dialog. Any
 * order id the server returns replaces the local one first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.payment;

import android.text.TextUtils;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.payment.BridgePaymentViewPresenter;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.deliverynow.deliverynow.tasks.RepayAirpayOrderTask;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.utils.FUtils;

public abstract class BridgePaymentOrderViewPresenter extends BridgePaymentViewPresenter {


    public BridgePaymentOrderViewPresenter(BaseViewPresenter baseViewPresenter) {
        super(baseViewPresenter);
    }
    /**
     * Holds the latest repay task so that a new request can cancel the previous one.
     */
    private RepayAirpayOrderTask repayAirpayOrderTask;

    @Override
    protected void handleAirPayRequestPayment() {
        // Without an order there is no id to repay, so the request is ignored.
        if (getOrderObject() != null) {
            // Cancelling first stops two repay replies from both updating the same order and
            // stacking alerts.
            DNUtilFuntions.checkAndCancelTasks(repayAirpayOrderTask);
            repayAirpayOrderTask = new RepayAirpayOrderTask(getActivity(), getOrderObject().getId(), new OnAsyncTaskCallBack<OrderResponse>() {
                @Override
                public void onPostExecute(OrderResponse orderResponse) {
                    if (CloudUtils.isResponseValid(orderResponse)) {
                        if (orderResponse.getOrder() != null) {
                            if (!TextUtils.isEmpty(orderResponse.getOrder().getId())) {
                                // A returned id replaces the local one, so later retries and the
                                // refresh use the order the server now reports.
                                getOrderObject().setId(orderResponse.getOrder().getId());
                            }
                        }
                        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.txt_order_processing), FUtils.getString(R.string.L_ACTION_OK),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    // The refresh runs only after OK, so the user reads the
                                    // message before the payment view reloads.
                                    mPaymentViewPresenter.refresh();
                                }, false);
                    } else if (orderResponse != null) {
                        // An HTTP 400 can still carry an order id and a special error code, so the
                        // id is taken the same way as on success before the code is checked.
                        if (orderResponse.getHttpCode() == 400) {
                            if (orderResponse.getOrder() != null) {
                                if (!TextUtils.isEmpty(orderResponse.getOrder().getId())) {
                                    getOrderObject().setId(orderResponse.getOrder().getId());
                                }
                            }
                            // Special codes are read only for the toppay paid option; any other
                            // option gets the generic cloud error dialog.
                            if (PaymentRequest.PaidOptionEnum.toppay.equals(getOrderObject().getPaidOption())) {
                                // A matching success code is handled like the success path despite
                                // the 400. It shows the server's message, or the processing text
                                // when that message is empty, then refreshes.
                                if (orderResponse.getSpecialErrorCode() == AirPayConst.getOrderSuccessCode()) {
                                    AlertDialogUtils.showAlert(getActivity(), TextUtils.isEmpty(orderResponse.getErrorMsg()) ? FUtils.getString(R.string.txt_order_processing) : orderResponse.getErrorMsg(), FUtils.getString(R.string.L_ACTION_OK),
                                            (dialog, which) -> {
                                                dialog.dismiss();
                                                mPaymentViewPresenter.refresh();
                                            }, false);
                                } else {
                                    // Other codes go to the AirPay helper, which receives this
                                    // presenter so it can call back into it.
                                    AirPayErrorCodeUtils.handleServerErrorCode(getActivity(), orderResponse.getSpecialErrorCode(), orderResponse.getErrorMsg(), BridgePaymentOrderViewPresenter.this);
                                }
                            } else {
                                AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                            }
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                        }
                    } else {
                        // Reached only when the reply is null, and the null response is passed to
                        // the cloud dialog as is.
                        AlertDialogUtils.showAlertCloudDialog(getActivity(), orderResponse);
                    }
                }
            });
            // The task field still holds this task, so the next request can cancel it.
            getTaskManager().executeTaskMultiMode(repayAirpayOrderTask);
        }
    }

}
