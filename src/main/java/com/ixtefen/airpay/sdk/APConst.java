/*
 * Holds the gateway endpoint URLs, a version-code whitelist, logging switches and the environment
 * selector that other SDK code reads to choose package names and accepted signature hashes.
 */
package com.ixtefen.airpay.sdk;

import com.ixtefen.airpay.sdk.common.APCommonConst;

public class APConst {

    public static final String GET_PAYMENT_OPTION = "https://api.airpay.vn/airpay_payment_gateway/sdk/get_payment_options";
    public static final String CHANGE_PAYMENT_OPTION = "https://api.airpay.vn/airpay_payment_gateway/sdk/change_payment_option";
    public static final String GET_AUTH_METHOD = "https://api.airpay.vn/airpay_payment_gateway/sdk/get_auth_method";
    public static final String PASSCODE_TOKENIZE = "https://api.airpay.vn/airpay_payment_gateway/sdk/payment_passcode_tokenize";
    public static final String PAYMENT_AUTH_TOKENIZE = "https://api.airpay.vn/airpay_payment_gateway/sdk/payment_auth_tokenize";

    // version codes accepted even when below the required minimum
    public static final int[] AIRPAY_VERSION_WHITELIST = new int[]{};

    /**
     * Mutable public flags; setDebugMode writes its argument straight into NO_LOG, so the value
     * passed is stored as-is, not inverted.
     */
    public static boolean RELEASE_VERSION = true;
    public static boolean NO_LOG = false;

    /**
     * Fixed to PRODUCTION, so every caller comparing against it takes its production branch.
     */
    public static APCommonConst.APEnvironment getEnvironment() {
        return APCommonConst.APEnvironment.PRODUCTION;
    }

    public static void setDebugMode(boolean no_log) {
        APConst.NO_LOG = no_log;
    }

}
