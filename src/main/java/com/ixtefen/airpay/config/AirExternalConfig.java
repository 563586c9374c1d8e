package com.ixtefen.airpay.config;

import com.ixtefen.airpay.sdk.APConst;
import com.pellavio.app.ApplicationConfigs;

/**
 * Settings the host app gives the AirPay SDK before it starts a payment.
 */
public class AirExternalConfig {

    /**
     * The SDK always talks to production; its log is kept only in demo builds.
     */
    public static void setUpEnvironment() {
        APConst.setDebugMode(!ApplicationConfigs.getInstance().isBuildDemo());
    }
}
