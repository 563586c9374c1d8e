/*
 * Turns payment error codes into alert dialogs and listener callbacks. handleSdkErrorCode gives
 * SDK codes 100 and 101 an install/update dialog whose action opens a download page or the store,
 * and hands every other SDK code to the listener. handleServerErrorCode tests server codes against
 * the relink, change-payment and retry-OTP classifiers in that order, then a direct OTP case, then
 * a generic fallback. Both handlers first record the code through AirPayPaymentUtils, and every
 * callback is skipped when the listener is null.
 */
package com.pellavio.payment.airpay;

import android.support.v4.app.FragmentActivity;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

public class AirPayErrorCodeUtils {

    /**
     * Receives the outcome of the install/update dialog for SDK codes 100 and 101, with
     * processAction true only after the store or download page was opened, and any other SDK code
     * through onAirPaySdkSomethingWrong.
     */
    public interface AirPaySdkErrorListener {

        void onAirPaySdkRequireUpdateApp(boolean processAction);

        void onAirPaySdkSomethingWrong(int errorCode);
    }

    /**
     * The booleans passed by handleServerErrorCode are true when the user picked the dialog's
     * action button and false when they closed it or chose later.
     */
    public interface AirPayServerErrorListener {

        void onAirPaySomethingWrong(int errorCode, String errorMessage);

        void onAirPayLinkExpired(boolean relink);

        void onAirPayOTPRequired(boolean tryAgain);

        void onAirPayOpenPasscode(boolean processAction);

        void onAirPayOpenChangePaymentOption(boolean processAction);
    }

    public static void handleSdkErrorCode(FragmentActivity activity, int errorCode, AirPaySdkErrorListener listener) {
        // Stored before any dialog appears, so the recorded code reflects this error even if the
        // user dismisses the dialog or no listener is given.
        AirPayPaymentUtils.setCurrentSdkErrorCode(errorCode);
        // 100: AirPay app not installed, 101: AirPay app needs an update
        if (errorCode == 100 || errorCode == 101) {
            String positiveText = FUtils.getString(R.string.L_ACTION_UPDATE);
            // Code 100 swaps the button label from update to install; the dialog text is the same
            // for both codes.
            if (errorCode == 100) {
                positiveText = FUtils.getString(R.string.L_ACTION_INSTALL);
            }
            AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.TEXT_NOTICE),
                    FUtils.getString(R.string.txt_airpay_payment_version_error)
                    , FUtils.getString(R.string.L_ACTION_CLOSE)
                    , positiveText, (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPaySdkRequireUpdateApp(false);
                        }
                    }
                    , (dialog, which) -> {
                        if (ApplicationConfigs.getInstance().isBuildDemo()) {
                            String airpayUrl = "http://demoapi.example/apk/jenkins-build/apk/";
                            FUtils.openWebBrowser(activity, airpayUrl);
                        } else {
                            // store region: 1 for the Thai server, 2 otherwise
                            if (FoodySettings.getInstance().isThaiServer()) {
                                AirPayUtils.openStore(activity, 1);
                            } else {
                                AirPayUtils.openStore(activity, 2);
                            }
                        }
                        // Dismissed only after the store or page was launched; the listener then
                        // learns with true that the user went to install or update.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPaySdkRequireUpdateApp(true);
                        }
                    }, false);
        } else {
            // Every other SDK code shows no dialog here; the listener gets the raw code and
            // chooses what to show.
            if (listener != null) {
                listener.onAirPaySdkSomethingWrong(errorCode);
            }
        }
    }

    public static void handleServerErrorCode(FragmentActivity activity, int errorCode, String errorMessage, AirPayServerErrorListener listener) {
        // Recorded first, as in handleSdkErrorCode, so the latest server code is kept whichever
        // branch runs below.
        AirPayPaymentUtils.setCurrentServerErrorCode(errorCode);
        // The checks run in a fixed order and the first match wins; a non-empty errorMessage from
        // the server replaces each dialog's default text. For example 104 goes to the relink
        // dialog, 303 to the change-payment dialog and 306 to the try-again OTP dialog.
        if (isNeedRetryLinkWallet(errorCode)) {
            AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.TEXT_NOTICE),
                    TextUtils.isEmpty(errorMessage) ? FUtils.getString(R.string.txt_airpay_link_wallet_outdate) : errorMessage
                    , FUtils.getString(R.string.L_ACTION_CLOSE)
                    , FUtils.getString(R.string.txt_relink_airpay_wallet)
                    , (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPayLinkExpired(false);
                        }
                    }, (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPayLinkExpired(true);
                        }
                    }, false);
        } else if (isNeedChangePaymentOption(errorCode)) {
            AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.TEXT_NOTICE),
                    TextUtils.isEmpty(errorMessage) ? FUtils.getString(R.string.txt_airpay_account_balance_not_enough) : errorMessage
                    , FUtils.getString(R.string.L_ACTION_CLOSE)
                    , FUtils.getString(R.string.txt_airpay_action_change_payment_method)
                    , (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPayOpenChangePaymentOption(false);
                        }
                    }, (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPayOpenChangePaymentOption(true);
                        }
                    }, false);
        } else if (isNeedRetryOTP(errorCode)) {
            AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.TEXT_NOTICE),
                    TextUtils.isEmpty(errorMessage) ? FUtils.getString(R.string.txt_airpay_otp_expired) : errorMessage
                    , FUtils.getString(R.string.L_ACTION_LATER)
                    , FUtils.getString(R.string.L_ACTION_YES_TRY_AGAIN)
                    , (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPayOTPRequired(false);
                        }
                    }, (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAirPayOTPRequired(true);
                        }
                    }, false);
        } else if (errorCode == AirPayConst.getRequestOTPRetryCode() || errorCode == AirPayConst.getRequireOTPCode()) {
            if (listener != null) {
                listener.onAirPayOTPRequired(true);
            }
        } else {
            // Anything unclassified, such as 200 or -100, is passed on with the server message
            // untouched.
            if (listener != null) {
                listener.onAirPaySomethingWrong(errorCode, errorMessage);
            }
        }
    }

    /**
     * True for 301, 100 and 104: an outdated link, a missing account link or a missing partner all
     * require linking the wallet again.
     */
    public static boolean isNeedRetryLinkWallet(int errorCode) {
        return errorCode == AirPayConst.getLinkWalletOutDateCode()
                || errorCode == AirPayConst.getRequestAccountLinkNotFoundCode()
                || errorCode == AirPayConst.getRequestPartnerNotFoundCode();
    }

    /**
     * True for 305, 306, 307 and -2; these get the try-again OTP dialog in handleServerErrorCode.
     */
    public static boolean isNeedRetryOTP(int errorCode) {
        return errorCode == AirPayConst.getRequestOTPRetryCode()
                || errorCode == AirPayConst.getRequestOTPExpiredCode()
                || errorCode == AirPayConst.getRequestOTPLimitCode()
                || errorCode == AirPayConst.getRequestErrorAuthenticationCode();
    }

    /**
     * True for 303, 302, 313, 103 and 102, the balance, bank and payment-method failures that ask
     * the user to choose another payment option.
     */
    public static boolean isNeedChangePaymentOption(int errorCode) {
        return errorCode == AirPayConst.getBalanceNotEnoughCode()
                || errorCode == AirPayConst.getBankExpiredCode()
                || errorCode == AirPayConst.getRequestBankAccountLockedCode()
                || errorCode == AirPayConst.getRequestBankAccountNotFoundCode()
                || errorCode == AirPayConst.getRequestPaymentMethodNotFoundCode()
                || errorCode == AirPayConst.getRequestBankAccountLockedCode();
    }
}
