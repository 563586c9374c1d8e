/*
 * Static helpers for payment screens: two builders of web intro links, a launcher for the
 * card-detail screen, and one dispatcher for activity results that come back from a payment
 * gateway or the MoMo app. The dispatcher chooses its path by request code. A gateway result ends
 * in a cancel-confirmation dialog, an error alert or a synthesized success response. A MoMo result
 * either sends the token to the server through SendMoMoTransactionInfoTask or shows an alert. The
 * caller's callback is passed on only to the order cancel, the synthesized gateway success and the
 * MoMo task; the alerts never use it.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.ManagerOrderAction;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.ccard.CCardTransactionActivity;
import com.pellavio.payment.PaymentConstants;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.momo.AppMoMoLib;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;

import org.json.JSONObject;

public class PaymentFuncUtils {

    /**
     * Appends a fixed path to CommonApiConfigs.getWebUrl(), so the link follows whatever web host
     * that config returns.
     */
    public static String getWhatIsPayNowLink() {
        return CommonApiConfigs.getWebUrl() + "/mobile/paynow-intro";
    }

    public static String getWhatIsPayNowCreditLink() {
        return CommonApiConfigs.getWebUrl() + "/mobile/paynow-credit-intro";
    }

    /**
     * Does nothing for a null card. The detail screen's result returns under
     * REQUEST_CODE_OPEN_CARD_DETAIL, which PaymentManagerActivity handles by refreshing its card
     * list.
     */
    public static void openPaymentCardDetailActivity(Activity activity, CyberCard cyberCard) {
        if (cyberCard != null) {
            Intent intent = new Intent(activity, CCardTransactionActivity.class);
            intent.putExtra("obj_ccard", cyberCard);
            activity.startActivityForResult(intent, PaymentConstants.REQUEST_CODE_OPEN_CARD_DETAIL);
        }
    }

    public static void handePaymentActivityResult(final FragmentActivity activity, int requestCode, int resultCode, Intent data, String orderId, final OnAsyncTaskCallBack<CloudResponse> callBack) {
        // Gateway branch. A non-OK result with data shows a dialog, an OK result reports success,
        // and a non-OK result with null data does nothing.
        if (requestCode == PaymentConstants.REQUEST_CODE_PAYMENT_GATEWAY) {
            if (data != null && resultCode != Activity.RESULT_OK) {
                PaymentRequest paymentRequest = getPaymentRequest(data);

                String titleErr = data.getStringExtra("str_title");
                String msgErr = data.getStringExtra("str_message");
                // The flag counts only when the extra exists and is true. The extra's mere
                // presence also suppresses the generic error alert below, so a flag that is
                // present but false, or a true flag with no payment request, shows nothing at all.
                boolean isPaymentRequestCanceled = data.hasExtra("boolean_is_cancel_payment_request") && data.getBooleanExtra("boolean_is_cancel_payment_request", false);
                if (isPaymentRequestCanceled && paymentRequest != null) {
                    AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.txt_confirm_cancel_order_payment_gateway),
                            FUtils.getString(R.string.L_ACTION_OK),
                            (dialog, which) -> {
                                // Cancels the order named in the returned PaymentRequest, passing
                                // the caller's callback along. The dialog is dismissed only after
                                // the cancel has been started.
                                ManagerOrderAction.newInstance(activity).cancelOrder(paymentRequest.orderId, paymentRequest, callBack);
                                dialog.dismiss();
                            }, false);
                } else if (!data.hasExtra("boolean_is_cancel_payment_request")) {
                    // A missing title or message falls back to generic notice and gateway-error
                    // strings.
                    if (TextUtils.isEmpty(titleErr)) {
                        titleErr = FUtils.getString(com.pellavio.payment.R.string.TEXT_NOTICE);
                    }
                    if (TextUtils.isEmpty(msgErr)) {
                        msgErr = FUtils.getString(com.pellavio.payment.R.string.txt_payment_gateway_error);
                    }

                    AlertDialogUtils.showAlert(
                            activity,
                            titleErr,
                            msgErr,
                            FUtils.getString(R.string.L_ACTION_CLOSE), null,
                            (dialogInterface, i) -> dialogInterface.dismiss(),
                            null);

                }
            } else {
                // No server reply exists here, so a CloudResponse with HTTP code 200 is built to
                // tell the caller that the gateway payment succeeded. A null callback is skipped.
                if (resultCode == Activity.RESULT_OK && callBack != null) {
                    CloudResponse cloudResponse = new CloudResponse();
                    cloudResponse.setHttpCode(200);
                    callBack.onPostExecute(cloudResponse);
                }
            }
        } else {
            // MoMo branch. Any other request code leaves this method without any action.
            if (requestCode == AppMoMoLib.getInstance().REQUEST_CODE_MOMO) {
                // Runs before any result check, so the MoMo library is notified on every return,
                // whether the result is OK or not.
                AppMoMoLib.getInstance().onRequestPaymentReceived();
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Status 0 carries a token, while 1 and 2 carry only an optional message.
                        // Any other status is ignored without an alert.
                        if (data.getIntExtra("status", -1) == 0) {
                            FLog.d("Momo message: Get token " + data.getStringExtra("message"));

                            String momoToken = data.getStringExtra("data"); //Token response

                            String phoneNumber = data.getStringExtra("phonenumber");

                            String extra = data.getStringExtra("extra");

                            // When the extra JSON is present, its orderId field replaces the
                            // orderId passed in. A parse error or a missing key is logged, and the
                            // caller's orderId is kept. For example, extra {"orderId":"A1"} sends
                            // A1 even when the argument was B2.
                            try {
                                if (!TextUtils.isEmpty(extra)) {
                                    JSONObject jsonExtra = new JSONObject(extra);
                                    if (jsonExtra != null) {
                                        orderId = jsonExtra.getString("orderId");
                                    }
                                }
                            } catch (Exception ex) {
                                FLog.e(Log.getStackTraceString(ex));
                            }

                            // Both the token and the order id are required. The task runs on its
                            // own and receives the caller's callback.
                            if (!TextUtils.isEmpty(momoToken) && !TextUtils.isEmpty(orderId)) {
                                SendMoMoTransactionInfoTask sendMoMoTransactionInfoTask =
                                        new SendMoMoTransactionInfoTask(activity, orderId, momoToken, phoneNumber, callBack);
                                sendMoMoTransactionInfoTask.executeTaskMultiMode();
                            } else {
                                AlertDialogUtils.showAlert(activity, FUtils.getString(com.pellavio.payment.R.string.txt_err_when_get_momo_info));
                            }

                        } else if (data.getIntExtra("status", -1) == 1) {
                            // Uses the returned message if there is one, otherwise a generic
                            // MoMo-info error.
                            String message = data.getStringExtra("message") != null ? data.getStringExtra("message") : FUtils.getString(com.pellavio.payment.R.string.txt_err_when_get_momo_info);

                            AlertDialogUtils.showAlert(activity,
                                    message);
                        } else if (data.getIntExtra("status", -1) == 2) {
                            String message = data.getStringExtra("message") != null ? data.getStringExtra("message") : FUtils.getString(com.pellavio.payment.R.string.txt_err_when_get_momo_info);
                            AlertDialogUtils.showAlert(activity,
                                    message);
                        }

                    } else {
                        AlertDialogUtils.showAlert(activity, FUtils.getString(com.pellavio.payment.R.string.txt_err_when_get_momo_info));
                    }
                } else {
                    // A non-OK MoMo result gets the same generic error as missing data.
                    AlertDialogUtils.showAlert(activity, FUtils.getString(com.pellavio.payment.R.string.txt_err_when_get_momo_info));
                }
            }
        }
    }

    /**
     * Returns null when the extra is absent. The cast assumes that the extra, when present, is a
     * PaymentRequest.
     */
    private static PaymentRequest getPaymentRequest(Intent data) {
        PaymentRequest paymentRequest = null;
        if (data.hasExtra("obj_payment_request")) {
            paymentRequest = (PaymentRequest) data.getSerializableExtra("obj_payment_request");
        }
        return paymentRequest;
    }

}
