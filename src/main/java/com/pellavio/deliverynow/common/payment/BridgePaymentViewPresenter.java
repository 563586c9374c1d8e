/*
 * Sends a pending order to the payment flow for its paid option and handles what the launched
 * payment screens return through onActivityResult. handlePayment picks a route by paid option. For
 * toppay it opens a gateway bridge screen on the Thai server and the AirPay SDK chain elsewhere.
 * MoMo gets an amount, description and order id, and napas or vnpay open the payment gateway
 * screen. The AirPay chain moves between wallet linking, passcode, OTP and settings screens, and
 * the error-listener callbacks send the user back into it. mOrderObject, set by handlePayment,
 * must be non-null for any result to be handled, and subclasses supply the final payment request.
 */
package com.pellavio.deliverynow.common.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentFuncUtils;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.airpay.AirPayConst;
import com.pellavio.payment.airpay.AirPayErrorCodeUtils;
import com.pellavio.payment.airpay.AirPayPaymentBridgeActivity;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.payment.momo.MoMoRequestModel;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.ixtefen.airpay.config.AirExternalConfig;
import com.ixtefen.airpay.sdk.AirPayBase;
import com.ixtefen.airpay.sdk.common.APCommonConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both AirPay error listeners, so any error code handed to AirPayErrorCodeUtils with
 * this comes back to the callbacks below.
 */
public abstract class BridgePaymentViewPresenter extends AirPayPaymentPresenter implements AirPayErrorCodeUtils.AirPaySdkErrorListener, AirPayErrorCodeUtils.AirPayServerErrorListener {
    /**
     * Order being paid. It is assigned only by handlePayment for a pending order and is cleared
     * after results that go to PaymentFuncUtils.
     */
    protected IOrderObject mOrderObject;

    @Override
    public IOrderObject getOrderObject() {
        return mOrderObject;
    }

    public BridgePaymentViewPresenter(BaseViewPresenter paymentViewPresenter) {
        super(paymentViewPresenter);
    }

    /**
     * Dispatches on the request code of the screen that returned. Results for the four AirPay
     * codes and the bridge payment code are handled here, and every other code goes to
     * PaymentFuncUtils.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (getOrderObject() == null) return;
        if (reqCode == AppConfigs.REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Defaults to -1 when the extra is missing, so that value takes the error
                    // branch unless it equals the success status.
                    int result = data.getIntExtra("airpay_sdk_link_status", -1);
                    if (result == APCommonConst.MERCHANT_REDIRECT_STATUS.AIRPAY_LINK_SUCCESS) {
                        // After a successful link only toppay orders continue: the user token is
                        // fetched again, then the payment-option settings are opened. Other paid
                        // options stop here.
                        if (PaymentRequest.PaidOptionEnum.toppay.equals(getOrderObject().getPaymentRequest().paidOptionEnum)) {
                            getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                                @Override
                                public void onPostExecute(AirPayTokenResponse response) {
                                    if (CloudUtils.isResponseValid(response)) {
                                        onAirPayOpenChangePaymentOption(true);
                                    } else {
                                        AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                                    }
                                }
                            });
                        }
                    } else {
                        AirPayErrorCodeUtils.handleSdkErrorCode(getActivity(), result, this);
                    }
                }
            } else {
                // A cancelled or failed link is retried after one second if the wallet app is
                // installed.
                if (FoodySettings.getInstance().isThaiServer()) {
                    // The Thai and other-server branches differ only in the second argument passed
                    // to isAirPayInstalled.
                    if (AirPayBase.isAirPayInstalled(getActivity(), 1)) {
                        // A no-argument Handler posts to the calling thread's looper, so the
                        // wallet link screen reopens there after 1000 ms.
                        new Handler().postDelayed(() -> openLinkAirPayWallet(null), 1000);
                    } else {
                        Toast.makeText(getActivity(), FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (AirPayBase.isAirPayInstalled(getActivity(), 2)) {
                        new Handler().postDelayed(() -> openLinkAirPayWallet(null), 1000);
                    } else {
                        Toast.makeText(getActivity(), FUtils.getString(R.string.txt_link_airpay_wallet_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (reqCode == AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT_CHECK_PASSCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // getStringExtra returns null when the extra is absent, so the stored token can be
                // null even though it starts as an empty string.
                String authToken = "";
                if (data != null) {
                    authToken = data.getStringExtra("airpay_token_return");
                }
                // The passcode token is stored before the subclass's handleAirPayRequestPayment
                // runs, so it is in place for that call.
                AirPayPaymentUtils.setPasscodeToken(authToken);
                handleAirPayRequestPayment();
            } else {
                // Stays -1 when data or the extra is missing; -1000 appears only if the extra
                // exists but cannot be read as an int.
                int err = -1;
                if (data != null && data.hasExtra("airpay_error_return")) {
                    err = data.getIntExtra("airpay_error_return", -1000);
                }
                AirPayErrorCodeUtils.handleSdkErrorCode(getActivity(), err, this);
            }
        } else if (reqCode == AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT_CHECK_OTP) {
            if (resultCode == Activity.RESULT_OK) {
                String authToken = "";
                if (data != null) {
                    authToken = data.getStringExtra("airpay_token_return");
                }
                // An OTP result is saved as the auth token, not the passcode token, before the
                // payment request is retried.
                AirPayPaymentUtils.setAuthToken(authToken);
                handleAirPayRequestPayment();
            } else {
                int error = -1;
                if (data != null && data.hasExtra("airpay_error_return")) {
                    error = data.getIntExtra("airpay_error_return", -1000);
                }

                // OTP failures use their own listener rather than this. Codes that need a new OTP
                // offer a retry from the passcode step, any other code except 104 shows a generic
                // alert, and update-app requests are ignored.
                AirPayErrorCodeUtils.handleSdkErrorCode(getActivity(), error, new AirPayErrorCodeUtils.AirPaySdkErrorListener() {

                    @Override
                    public void onAirPaySdkRequireUpdateApp(boolean error) {
                    }

                    @Override
                    public void onAirPaySdkSomethingWrong(int errCode) {
                        if (AirPayErrorCodeUtils.isNeedRetryOTP(errCode)) {
                            String msg = FUtils.getString(R.string.txt_airpay_otp_expired);
                            // On demo builds the error code is added after two spaces; for
                            // example, code 7 gives the expiry message followed by "  7".
                            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE),
                                    TextUtils.isEmpty(msg) ? FUtils.getString(R.string.txt_airpay_otp_expired) + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errCode) : "") :
                                            msg + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errCode) : ""),
                                    FUtils.getString(R.string.L_ACTION_LATER),
                                    FUtils.getString(R.string.L_ACTION_YES_TRY_AGAIN),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                    },
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                        // The retry goes back through
                                        // checkPasscodeAndStartAirPayPayment, which resets the
                                        // AirPay state before reopening the passcode check.
                                        onAirPayOpenPasscode(true);
                                    },
                                    false);
                        } else if (errCode != 104) {
                            FLog.d("AirPayError:   " + errCode);
                            AlertDialogUtils.showAlert(getActivity(),
                                    FUtils.getString(R.string.txt_airpay_payment_something_wrong) + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + errCode) : ""));
                        }
                    }
                });
            }
        } else if (reqCode == AppConfigs.REQUEST_CODE_OPEN_AIRPAY_SETTING) {
            if (resultCode == Activity.RESULT_OK) {
                String authToken = "";
                if (data != null) {
                    authToken = data.getStringExtra("airpay_token_return");
                }
                AirPayPaymentUtils.setAuthToken(authToken);
                // Passing the require-passcode code makes startAirPayPayment go straight to the
                // passcode check, with the new auth token already stored.
                startAirPayPayment(AirPayConst.getRequirePassCode());
            } else {
                int error = -1;
                if (data != null && data.hasExtra("airpay_error_return")) {
                    error = data.getIntExtra("airpay_error_return", -1000);
                }
                AirPayErrorCodeUtils.handleSdkErrorCode(getActivity(), error, this);
            }
        } else if (reqCode == AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT) {
            // When the bridge screen returns an intent, the payment view is refreshed; without
            // data nothing happens.
            if (data != null) {
                String orderID = data.getExtras().getString("extra_airpay_orderid");
                int paymentResult = data.getExtras().getInt("extra_airpay_landing_url_payment_result");
                int pos = data.getExtras().getInt("extra_airpay_landing_payment_item_pos");
                mPaymentViewPresenter.refresh();
            }
        } else {
            // The order id is passed as an argument here, so clearing mOrderObject on the next
            // line does not affect this call, and the view refreshes when the callback runs.
            PaymentFuncUtils.handePaymentActivityResult(getActivity(), reqCode, resultCode, data, mOrderObject.getId(), new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse response) {
                    mPaymentViewPresenter.refresh();
                }
            });
            // Cleared at once, before the asynchronous callback, so later results are ignored
            // until handlePayment sets a new order.
            mOrderObject = null;
        }
    }

    /**
     * Override for the gateway URL, set by setPaymentURL. handlePayment uses and clears it in the
     * Thai toppay and napas/vnpay branches, and only when the order's payment request is non-null.
     */
    private String paymentUrl;

    @Override
    public void onAirPaySdkRequireUpdateApp(boolean error) {
    }

    /**
     * Every code is logged, but code 104 shows no alert.
     */
    @Override
    public void onAirPaySdkSomethingWrong(int error) {
        FLog.d("AirPayError:   " + error);
        if (error != 104) {
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.txt_airpay_payment_something_wrong) + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + error) : ""));
        }
    }

    /**
     * The OTP screen is opened with the transaction id and auth-method token already held in
     * AirPayPaymentUtils.
     */
    @Override
    public void onAirPayOTPRequired(boolean isRequired) {
        if (isRequired) {
            openCheckOTPAirPayPayment(AirPayPaymentUtils.getTransactionId(), AirPayPaymentUtils.getAuthMehodToken(), null);
        }
    }

    /**
     * true reopens wallet linking; false does nothing.
     */
    @Override
    public void onAirPayLinkExpired(boolean create) {
        if (create) {
            openLinkAirPayWallet(null);
        }
    }

    /**
     * true opens the AirPay settings screen; false does nothing.
     */
    @Override
    public void onAirPayOpenChangePaymentOption(boolean change) {
        if (change) {
            onOpenAirPaySetting(null);
        }
    }

    /**
     * true restarts from the passcode check; false does nothing.
     */
    @Override
    public void onAirPayOpenPasscode(boolean open) {
        if (open) {
            checkPasscodeAndStartAirPayPayment();
        }
    }

    /**
     * Server errors: the account-locked code shows a notice with only a close button, and any
     * other code offers a retry through the passcode check. An empty message falls back to a
     * string resource without the code.
     */
    @Override
    public void onAirPaySomethingWrong(int err, String msg) {
        if (err == AirPayConst.getRequestAccountLockedCode()) {
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE),
                    TextUtils.isEmpty(msg) ? FUtils.getString(R.string.txt_airpay_account_locked) :
                            msg + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + err) : ""),
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    true);
        } else {
            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE),
                    TextUtils.isEmpty(msg) ? FUtils.getString(R.string.txt_payment_something_wrong_retry) :
                            msg + (ApplicationConfigs.getInstance().isBuildDemo() ? ("  " + err) : ""),
                    FUtils.getString(R.string.L_ACTION_LATER),
                    FUtils.getString(R.string.L_ACTION_YES_TRY_AGAIN),
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        checkPasscodeAndStartAirPayPayment();
                    },
                    true);
        }
    }

    /**
     * Does nothing unless the order is pending. A pending order with a paid option outside toppay,
     * momo, napas and vnpay is stored but launches no screen.
     */
    public void handlePayment(IOrderObject orderObj, int paymentErr) {
        if (orderObj.isPendingPayment()) {
            mOrderObject = orderObj;
            if (PaymentRequest.PaidOptionEnum.toppay.equals(orderObj.getPaidOption())) {
                if (FoodySettings.getInstance().isThaiServer()) {
                    PaymentRequest paymentRequest = orderObj.getPaymentRequest();
                    if (paymentRequest != null) {
                        // A URL from setPaymentURL replaces the gateway URL and is cleared so it
                        // is applied only once.
                        if (!TextUtils.isEmpty(paymentUrl)) {
                            paymentRequest.paymenGatewayUrl = paymentUrl;
                            paymentUrl = null;
                        }
                        // The AirPay environment is configured before the bridge screen starts,
                        // and its result comes back under REQUEST_CODE_AIRPAY_PAYMENT.
                        AirExternalConfig.setUpEnvironment();
                        AirPayPaymentBridgeActivity.startForResult(getActivity(), paymentRequest.paymenGatewayUrl, 0, AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT);
                        // Cleared again so a URL set before this call is not reused for a later
                        // order.
                        paymentUrl = null;
                    }
                } else {
                    // Outside the Thai server, paymentErr picks the AirPay step to start from; see
                    // startAirPayPayment.
                    startAirPayPayment(paymentErr);
                }
            } else if (PaymentRequest.PaidOptionEnum.momo.equals(orderObj.getPaidOption())) {
                MoMoRequestModel requestModel = new MoMoRequestModel();
                // The amount is the order's final cost converted to a string, and the description
                // pairs the order-code label with the order id.
                requestModel.setAmount(String.valueOf(orderObj.getFinalValue().getCost()));
                requestModel.setDescription(FUtils.getString(R.string.dn_txt_order_code) + " : " + orderObj.getId());
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderObj.getId());
                    requestModel.setObjExtra(jsonObject);
                } catch (JSONException e) {
                    FLog.e(Log.getStackTraceString(e));
                }
                PaymentUtils.openMoMoPayment(getActivity(), requestModel);
            } else if (PaymentRequest.PaidOptionEnum.napas.equals(orderObj.getPaidOption()) || PaymentRequest.PaidOptionEnum.vnpay.equals(orderObj.getPaidOption())) {
                PaymentRequest paymentRequest = orderObj.getPaymentRequest();
                if (paymentRequest != null) {
                    // Same one-shot URL override as in the Thai toppay branch.
                    if (!TextUtils.isEmpty(paymentUrl)) {
                        paymentRequest.paymenGatewayUrl = paymentUrl;
                        paymentUrl = null;
                    }
                    // The gateway screen is given cancel texts, a visible cancel option and the
                    // order id before it opens.
                    paymentRequest.defaultMsgCancelPaymentGateway = FUtils.getString(R.string.txt_cancel_payment_transaction);
                    paymentRequest.defaultbtnCancelPaymentGateway = FUtils.getString(R.string.dn_txt_cancel_order);
                    paymentRequest.showCancelOption = true;
                    paymentRequest.orderId = orderObj.getId();
                    PaymentUtils.openPaymentGatewayActivity(getActivity(), paymentRequest);
                }
            }
        }
    }

    /**
     * Turns a payment error code into the next AirPay step. For example, the link-wallet-outdated
     * code reopens wallet linking and the bank-expired code opens payment-option settings. Any
     * other code, including one that matches no step, starts the payment when a user token is
     * present.
     */
    public void startAirPayPayment(int paymentErr) {
        if (paymentErr == AirPayConst.getRequireOTPCode()) {
            //AirPay - request OTP
            onAirPayOTPRequired(true);
        } else if (paymentErr == AirPayConst.getLinkWalletOutDateCode()) {
            //AirPay - LinkWallet
            openLinkAirPayWallet(null);
        } else if (paymentErr == AirPayConst.getRequirePassCode()) {
            //AirPay - require passcode
            checkPasscodeAndStartAirPayPayment();
        } else if (paymentErr == AirPayConst.getBankExpiredCode()) {
            //AirPay - open change payment
            onAirPayOpenChangePaymentOption(true);
        } else {
            // With no stored user token, one is fetched first. A valid response continues to the
            // passcode check; otherwise a dialog offers to link the wallet.
            if (TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
                    @Override
                    public void onPostExecute(AirPayTokenResponse response) {
                        if (CloudUtils.isResponseValid(response)) {
                            checkPasscodeAndStartAirPayPayment();
                        } else {
                            AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.TEXT_NOTICE),
                                    FUtils.getString(R.string.txt_airpay_order_require_link_wallet_account),
                                    FUtils.getString(R.string.L_ACTION_CLOSE),
                                    FUtils.getString(R.string.txt_link_wallet),
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                    },
                                    (dialog, which) -> {
                                        openLinkAirPayWallet(null);
                                        dialog.dismiss();
                                    });
                        }
                    }
                });
            } else {
                checkPasscodeAndStartAirPayPayment();
            }
        }
    }

    /**
     * AirPayPaymentUtils state is reset before each passcode check, so tokens from an earlier
     * attempt are not carried over. The callback shows any cloud response it receives as a dialog.
     */
    final void checkPasscodeAndStartAirPayPayment() {
        AirPayPaymentUtils.reset();
        openCheckPasscodeAirPayPayment(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
            }
        });
    }

    /**
     * Must be called before handlePayment for the override to take effect.
     */
    public void setPaymentURL(String paymentURL) {
        paymentUrl = paymentURL;
    }

    /**
     * Called after a passcode or OTP result has been stored, to send the actual payment request.
     */
    protected abstract void handleAirPayRequestPayment();

    /**
     * Declared for subclasses; nothing in this class calls it.
     */
    public abstract void onUpdateAndRetryPay();
}
