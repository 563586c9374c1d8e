/*
 * Builds a typed response object from a raw response string, choosing the type by matching a class
 * name, ignoring case, against the fully qualified names of four response classes. A name that
 * matches none of them yields a plain AirPayBaseResponse, so a result object is returned in every
 * case.
 */
package com.ixtefen.airpay.sdk.network.response.parser;

import com.ixtefen.airpay.sdk.network.response.AirPayAuthMethodResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayBaseResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayGetPassCodeResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayGetPaymentOptionResponse;
import com.ixtefen.airpay.sdk.network.response.AirPayPaymentAuthTokenizeResponse;

public class AirPayResponseParser {

    /**
     * The name is compared with getName() values, so it must be fully qualified, not simple; a
     * null name throws NullPointerException at the first check.
     */
    public static AirPayBaseResponse parseResponse(String response, String mReturnClassName) {
        AirPayBaseResponse abr;
        if (mReturnClassName.equalsIgnoreCase(AirPayGetPassCodeResponse.class.getName())) {
            abr = new AirPayGetPassCodeResponse(response);
        } else if (mReturnClassName.equalsIgnoreCase(AirPayPaymentAuthTokenizeResponse.class.getName())) {
            abr = new AirPayPaymentAuthTokenizeResponse(response);
        } else if (mReturnClassName.equalsIgnoreCase(AirPayGetPaymentOptionResponse.class.getName())) {
            abr = new AirPayGetPaymentOptionResponse(response);
        } else if (mReturnClassName.equalsIgnoreCase(AirPayAuthMethodResponse.class.getName())) {
            abr = new AirPayAuthMethodResponse(response);
        } else {
            abr = new AirPayBaseResponse(response);
        }
        return abr;
    }
}
