/*
 * Serializable payload that captures the stored user token, the merchant id and the current time
 * in seconds when constructed.
 */
package com.pellavio.payment.airpay;

import java.io.Serializable;

public class AirPaySignaturePasscode implements IAirPaySignature, Serializable {

	private String user_token;
	/** AirPay merchant ID */
	private int partner_id;
	private int request_time;

	public AirPaySignaturePasscode() {
		this.user_token = AirPayPaymentUtils.getAirPayUserToken();
		this.partner_id = AirPaySettings.getMerchantId();
		this.request_time = (int) (System.currentTimeMillis() / 1000);
	}

    @Override
    public int getRequestTime() {
        return request_time;
    }
}
