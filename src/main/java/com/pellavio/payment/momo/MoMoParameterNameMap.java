/*
 * String constants holding lower-case parameter keys; the interface declares no methods.
 */
package com.pellavio.payment.momo;

public interface MoMoParameterNameMap {
    String PARTNER_CODE = "partnercode";
    String CLIENT_ID ="clientid";
    String USER_NAME ="username";
    String EXTRA ="extra";
}
