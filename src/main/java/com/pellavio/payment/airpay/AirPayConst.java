/*
 * Central table of the numeric result codes used by the payment flow, each exposed as a static
 * getter that returns a fixed literal, plus the string keys under which payment data is passed
 * along. AirPayErrorCodeUtils compares incoming server codes against these getters to pick a
 * dialog or callback, so changing a returned value moves that code into a different branch there.
 */
package com.pellavio.payment.airpay;

public class AirPayConst {

    public static int getDefaultErrorCode() {
        return -100;
    }

    public static int getOrderSuccessCode() {
        return 1;
    }

    /**
     * -2 is grouped with the OTP codes by isNeedRetryOTP, so an authentication failure leads to
     * the try-again OTP dialog.
     */
    public static int getRequestErrorAuthenticationCode() {
        return -2;
    }

    /**
     * Server codes 100 and 101 share their numbers with the SDK codes that handleSdkErrorCode
     * reads as app-missing and app-outdated, so these getters only apply to server results.
     */
    public static int getRequestAccountLinkNotFoundCode() {
        return 100;
    }

    public static int getRequestPassCodeNotFoundCode() {
        return 101;
    }

    public static int getRequestPaymentMethodNotFoundCode() {
        return 102;
    }

    public static int getRequestBankAccountNotFoundCode() {
        return 103;
    }

    public static int getRequestPartnerNotFoundCode() {
        return 104;
    }

    public static int getRequestAuthMethodNotFoundCode() {
        return 106;
    }

    public static int getRequestPasscodeNotMatchCode() {
        return 200;
    }

    public static int getRequestPasscodeTokenNotMatchCode() {
        return 201;
    }

    public static int getRequirePassCode() {
        return 300;
    }

    /**
     * 301 joins 100 and 104 in isNeedRetryLinkWallet, which triggers the relink dialog.
     */
    public static int getLinkWalletOutDateCode() {
        return 301;
    }

    public static int getBankExpiredCode() {
        return 302;
    }

    public static int getBalanceNotEnoughCode() {
        return 303;
    }

    /**
     * 304 skips the OTP dialog: handleServerErrorCode calls onAirPayOTPRequired(true) directly for
     * it.
     */
    public static int getRequireOTPCode() {
        return 304;
    }

    public static int getRequestOTPRetryCode() {
        return 305;
    }

    public static int getRequestOTPExpiredCode() {
        return 306;
    }

    public static int getRequestOTPLimitCode() {
        return 307;
    }

    public static int getRequestTransactionExpiredCode() {
        return 308;
    }

    public static int getRequestWrongParamsCode() {
        return 309;
    }

    public static int getRequestPaymentLimitCode() {
        return 310;
    }

    public static int getRequestPucharseLimitCode() {
        return 311;
    }

    public static int getRequestOwnerShipConfirmedCode() {
        return 312;
    }

    public static int getRequestBankAccountLockedCode() {
        return 313;
    }

    public static int getRequestAccountLockedCode() {
        return 314;
    }

    public static final String EXTRA_AIRPAY_PAYMENT_ITEM_POSITION = "extra_airpay_landing_payment_item_pos";
    public static final String EXTRA_AIRPAY_SIGNATURE = "extra_airpay_signature";
    public static final String EXTRA_AIRPAY_REQUEST_TIME = "extra_airpay_request_time";
    public static final String EXTRA_AIRPAY_ORDERID = "extra_airpay_orderid";
    public static final String EXTRA_AIRPAY_USER_ID = "extra_airpay_user_id";
    public static final String EXTRA_AIRPAY_LANDING_URL_PAYMENT = "extra_airpay_landing_url_payment";
    public static final String EXTRA_AIRPAY_PAYMENT_RESULT_CODE = "extra_airpay_landing_url_payment_result";
}
