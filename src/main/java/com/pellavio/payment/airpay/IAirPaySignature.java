/*
 * Common type of the AirPay payload classes, each exposing the request time in seconds it was
 * built with.
 */
package com.pellavio.payment.airpay;

import java.io.Serializable;

public interface IAirPaySignature extends Serializable {
    int getRequestTime();
}
