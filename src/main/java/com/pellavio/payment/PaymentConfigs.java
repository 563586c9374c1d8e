/*
 * Process-wide payment settings: the interactor and request codes set by the host app, plus
 * builders for the payment page URLs.
 */
package com.pellavio.payment;

import com.pellavio.common.CommonApiConfigs;

public class PaymentConfigs {
    /**
     * Null until setPaymentInteractor is called; getPaymentInteractor returns whatever was set
     * last.
     */
    private static IPaymentInteractor paymentInteractor;
    public static int REQUEST_CODE_PAYMENT = 1001;
    public static int REQUEST_CODE_TOP_PAY_PAYMENT = 1004;

    public static void setRequestCodePayment(int requestCodePayment) {
        REQUEST_CODE_PAYMENT = requestCodePayment;
    }

    public static IPaymentInteractor getPaymentInteractor() {
        return paymentInteractor;
    }

    public static void setPaymentInteractor(IPaymentInteractor paymentInteractor) {
        PaymentConfigs.paymentInteractor = paymentInteractor;
    }

    private static String FORMAT_LINK_PAYMENT = "%s/user/%s/pay?type=%s";
    private static String FORMAT_LINK_DIRECT_PAYMENT = "%s/user/%s/directpay?type=%s";

    /**
     * Fills in the API base URL, the request's paymentUrlType as a path segment and the paid
     * option's name as the type query value, e.g. base/user/<paymentUrlType>/pay?type=<name>. The
     * direct variant differs only in using directpay instead of pay.
     */
    public static String getLinkPayment(PaymentRequest paymentRequest) {
        return String.format(FORMAT_LINK_PAYMENT, CommonApiConfigs.getApiUrl(), paymentRequest.paymentUrlType, paymentRequest.paidOptionEnum.getName());
    }

    public static String getLinkDirectPayment(PaymentRequest paymentRequest) {
        return String.format(FORMAT_LINK_DIRECT_PAYMENT, CommonApiConfigs.getApiUrl(), paymentRequest.paymentUrlType, paymentRequest.paidOptionEnum.getName());
    }

}
