/*
 * Process-wide singleton over AirPayBase that starts a payment from an Activity, always attaching
 * an extra-data object built with the minimum payment version.
 */
package com.ixtefen.airpay.sdk;

import android.app.Activity;

import com.ixtefen.airpay.sdk.common.APExtraData;
import com.ixtefen.airpay.sdk.helper.AirPayRequest;

public final class AirPay extends AirPayBase {

    private static final String VAL_DEFAULT_APP_NAME = "";
    private static final int VAL_DEFAULT_APP_ID = -1;

    private static volatile AirPay singleton = null;

    private AirPay(int appId, String appName) {
        super(appId, appName);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; a later call with
     * other arguments is ignored, as is any call after getInstance already built a default.
     */
    public static void init(int appId, String appName) {
        if (singleton == null) {
            synchronized (AirPay.class) {
                if (singleton == null) {
                    singleton = new AirPay(appId, appName);
                }
            }
        }
    }

    /**
     * If called before init, builds an instance with app id -1 and an empty app name, and that
     * instance then stays for the process.
     */
    public static AirPay getInstance() {
        if (singleton == null) {
            synchronized (AirPay.class) {
                if (singleton == null) {
                    singleton = new AirPay(VAL_DEFAULT_APP_ID, VAL_DEFAULT_APP_NAME);
                }
            }
        }
        return singleton;
    }

    public int startPayment(Activity activity, String landingUrl, String resultReceiverClassName, AirPayRequest request) {
        APExtraData extra = new APExtraData(10, MIN_AIRPAY_VN_VERSION);
        return super.startPayment(activity, landingUrl, resultReceiverClassName, request, extra);
    }
}
