package com.pellavio.deliverynow.common.payment;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.payment.airpay.AirPayPaymentUtils;
import com.pellavio.payment.airpay.AirPaySettings;
import com.pellavio.payment.airpay.AirPaySignatureChangePaymentOption;
import com.pellavio.payment.airpay.AirPaySignatureLinkWallet;
import com.pellavio.payment.airpay.AirPaySignatureOTP;
import com.pellavio.payment.airpay.AirPaySignaturePasscode;
import com.pellavio.payment.airpay.IAirPaySignature;
import com.pellavio.payment.airpay.LinkAirPayWalletActivity;
import com.pellavio.payment.cloud.response.AirPayAccountInfoResponse;
import com.pellavio.payment.cloud.response.AirPaySignatureResponse;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;
import com.pellavio.utils.FUtils;
import com.ixtefen.airpay.sdk.AirPay;

/**
 * Xử lý liên quan airpay, thanh toán bằng airpay
 * */
public class AirPayPaymentPresenter implements IAirPayBridgePaymentView {

    /**
     * Supplies the host activity and task manager; every dialog, screen launch and background call
     * goes through it.
     */
    @NonNull
    public BaseViewPresenter mPaymentViewPresenter;
    /**
     * Runs all cloud requests; created once in the constructor and shared by every flow here.
     */
    protected DNPaymentOptionDataInteractor mPaymentDataInteractor;

    public DNPaymentOptionDataInteractor getPaymentDataInteractor() {
        return mPaymentDataInteractor;
    }

    /**
     * Returns null in this class, so checkAirPayAccount without an amount passes a null order
     * unless a subclass overrides this.
     */
    public IOrderObject getOrderObject() {
        return null;
    }

    public AirPayPaymentPresenter(BaseViewPresenter paymentViewPresenter) {
        mPaymentViewPresenter = paymentViewPresenter;
        // getTaskManager reads mPaymentViewPresenter, so the field must be assigned before this
        // line runs.
        mPaymentDataInteractor = new DNPaymentOptionDataInteractor(getTaskManager(), mPaymentViewPresenter);
    }

    /**
     * Mở ví airpay
     */
    @Override
    public void openLinkAirPayWallet(final OnAsyncTaskCallBack<CloudResponse> task) {
        // A fresh signature request on each call; its own request time is the fallback when the
        // server returns none.
        final AirPaySignatureLinkWallet sign = new AirPaySignatureLinkWallet();
        getAirPaySignature(sign, true, new OnAsyncTaskCallBack<AirPaySignatureResponse>() {
            @Override
            public void onPostExecute(AirPaySignatureResponse response) {

                // The signature is read back from AirPayPaymentUtils after the request rather than
                // from the response. Either an invalid response or an empty stored signature shows
                // the cloud error dialog.
                if (!CloudUtils.isResponseValid(response) || TextUtils.isEmpty(AirPayPaymentUtils.getAirPaySignature())) {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                } else {
                    // A positive server time wins: a response time of 120 is used as is, while 0
                    // falls back to the request's own time.
                    int resqTime = response.getRequestTime() > 0 ? response.getRequestTime() : sign.getRequestTime();
                    // Dereferences the logged-in user directly, so a user must be logged in. The
                    // link result comes back to the activity under
                    // REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET.
                    LinkAirPayWalletActivity.startForResult(getActivity(),
                            UserManager.getInstance().getLoginUser().getId(),
                            resqTime
                            , AirPayPaymentUtils.getAirPaySignature(), AppConfigs.REQUEST_CODE_OPEN_AIRPAY_LINK_WALLET);
                }
                // The callback fires on both paths, after the error dialog or after the launch.
                if (task != null) {
                    task.onPostExecute(response);
                }
            }
        });
    }

    @Override
    public void openCheckPasscodeAirPayPayment(final OnAsyncTaskCallBack<CloudResponse> task) {
        final AirPaySignaturePasscode sign = new AirPaySignaturePasscode();
        getAirPaySignature(sign, true, new OnAsyncTaskCallBack<AirPaySignatureResponse>() {
            @Override
            public void onPostExecute(AirPaySignatureResponse response) {
                // Unlike the link-wallet flow, a failure shows no dialog and only reports to the
                // callback. On success the callback is never called, and the outcome arrives as an
                // activity result.
                if (!CloudUtils.isResponseValid(response) || TextUtils.isEmpty(AirPayPaymentUtils.getAirPaySignature())) {
                    if (task != null) {
                        task.onPostExecute(response);
                    }
                } else {
                    int resqTime = response.getRequestTime() > 0 ? response.getRequestTime() : sign.getRequestTime();
                    // Sends the merchant id as text, the stored signature and user token, the
                    // request time, the request code and a color resource for the SDK screen.
                    AirPay.getInstance().startCheckPaymentPassword(getActivity(),
                            String.valueOf(AirPaySettings.getMerchantId()),
                            AirPayPaymentUtils.getAirPaySignature(),
                            AirPayPaymentUtils.getAirPayUserToken(),
                            resqTime, AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT_CHECK_PASSCODE, R.color.bg_blue_confirm_pressed);
                }
            }
        });
    }


    @Override
    public void openCheckOTPAirPayPayment(final String orderId, final String authMethodToken,
                                          final OnAsyncTaskCallBack<CloudResponse> task) {
        // The OTP signature is built from the order id and the auth method token, and the same
        // token goes to the SDK below.
        final AirPaySignatureOTP sign = new AirPaySignatureOTP(orderId, authMethodToken);
        getAirPaySignature(sign, true, new OnAsyncTaskCallBack<AirPaySignatureResponse>() {
            @Override
            public void onPostExecute(AirPaySignatureResponse response) {

                if (!CloudUtils.isResponseValid(response)
                        || TextUtils.isEmpty(AirPayPaymentUtils.getAirPaySignature())) {
                    if (task != null) {
                        task.onPostExecute(response);
                    }
                } else {
                    int resqTime = response.getRequestTime() > 0 ? response.getRequestTime() : sign
                            .getRequestTime();
                    // The argument order differs from the other SDK calls: token, then request
                    // code and stored transaction id, then request time last.
                    AirPay.getInstance().startGetAuthMethod(getActivity(),
                            String.valueOf(AirPaySettings.getMerchantId()),
                            AirPayPaymentUtils.getAirPaySignature(),
                            AirPayPaymentUtils.getAirPayUserToken(), authMethodToken,
                            AppConfigs.REQUEST_CODE_AIRPAY_PAYMENT_CHECK_OTP,
                            AirPayPaymentUtils.getTransactionId(), resqTime);
                }

            }
        });

    }


    /**
     * Mở bên thanh toán của airpay
     */
    @Override
    public void onOpenAirPaySetting(final OnAsyncTaskCallBack<CloudResponse> task) {


        // A stored user token lets the flow skip the token request and go straight to the
        // signature step.
        if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
            checkAndOpenAirPaySetting(task);
            return;
        }

        getAirPayUserToken(true, new OnAsyncTaskCallBack<AirPayTokenResponse>() {
            @Override
            public void onPostExecute(AirPayTokenResponse response) {

                // The branch depends on whether a token is stored after the request, not on the
                // response contents.
                if (!TextUtils.isEmpty(AirPayPaymentUtils.getAirPayUserToken())) {
                    //open airpay
                    checkAndOpenAirPaySetting(task);
                } else {
                    //show warning
                    AlertDialogUtils.showAlert(getActivity(),
                            FUtils.getString(R.string.TEXT_NOTICE),
                            FUtils.getString(R.string.txt_airpay_order_require_link_wallet_account),
                            FUtils.getString(R.string.L_ACTION_CLOSE),
                            FUtils.getString(R.string.txt_link_wallet),
                            (dialog, which) -> {
                                dialog.dismiss();
                            },
                            (dialog, which) -> {
                                // Linking reuses the same callback, so the task fires once the
                                // link signature request finishes. Choosing close never calls the
                                // task.
                                openLinkAirPayWallet(task);
                                dialog.dismiss();
                            });

                }
            }
        });


    }


    @Override
    public void getAirPayUserToken(boolean isShowLoading, OnAsyncTaskCallBack<AirPayTokenResponse> task) {
        // This and the following overrides are plain delegations to the interactor, which runs the
        // requests and any loading UI.
        mPaymentDataInteractor.getAirPayUserToken(isShowLoading, task);
    }

    @Override
    public void getAirPaySignature(final IAirPaySignature iAirPaySignature, boolean isShowLoading, final OnAsyncTaskCallBack<AirPaySignatureResponse> task) {
        mPaymentDataInteractor.getAirPaySignature(iAirPaySignature, isShowLoading, task);
    }

    @Override
    public void checkAirPayAccount(boolean isShowLoading, final OnAsyncTaskCallBack<AirPayPaymentDetailResponse> task) {
        // Passes getOrderObject(), which is null unless a subclass overrides it.
        mPaymentDataInteractor.checkAirPayAccount(getOrderObject(), isShowLoading, task);
    }

    @Override
    public void checkAirPayAccount(String amount, boolean isShowLoading, final OnAsyncTaskCallBack<AirPayPaymentDetailResponse> task) {
        // This overload sends the amount string instead of an order object.
        mPaymentDataInteractor.checkAirPayAccount(amount, isShowLoading, task);
    }

    @Override
    public void getAirPayAccountInfo(boolean isShowLoading, final OnAsyncTaskCallBack<AirPayAccountInfoResponse> cb) {
        mPaymentDataInteractor.getAirPayAccountInfo(isShowLoading, cb);
    }

    @Override
    public void removeAirPayLinkWallet(boolean isShowLoading, OnAsyncTaskCallBack<CloudResponse> cb) {
        mPaymentDataInteractor.removeAirPayLinkWallet(isShowLoading, cb);
    }

    /**
     * Fetches a change-payment-option signature and, when it is valid and stored, opens AirPay's
     * payment option screen; otherwise it shows the cloud error dialog. The callback fires in both
     * cases.
     */
    final void checkAndOpenAirPaySetting(final OnAsyncTaskCallBack<CloudResponse> task) {

        final AirPaySignatureChangePaymentOption sign = new AirPaySignatureChangePaymentOption();
        getAirPaySignature(sign, true, new OnAsyncTaskCallBack<AirPaySignatureResponse>() {
            @Override
            public void onPostExecute(AirPaySignatureResponse response) {
                if (CloudUtils.isResponseValid(response) && !TextUtils.isEmpty(AirPayPaymentUtils.getAirPaySignature())) {
                    int resqTime = response.getRequestTime() > 0 ? response.getRequestTime() : sign.getRequestTime();
                    AirPay.getInstance().startChangePaymentOption(getActivity(),
                            String.valueOf(AirPaySettings.getMerchantId()),
                            AirPayPaymentUtils.getAirPaySignature(),
                            AirPayPaymentUtils.getAirPayUserToken(),
                            resqTime, AppConfigs.REQUEST_CODE_OPEN_AIRPAY_SETTING);
                } else {
                    AlertDialogUtils.showAlertCloudDialog(getActivity(), response);
                }

                if (task != null) {
                    task.onPostExecute(response);
                }

            }
        });
    }

    /**
     * Both accessors forward to the view presenter on every call, so they always reflect its
     * current activity and task manager.
     */
    public FragmentActivity getActivity() {
        return mPaymentViewPresenter.getActivity();
    }

    public ITaskManager getTaskManager() {
        return mPaymentViewPresenter.getTaskManager();
    }
}
