/*
 * Serializable payload that captures, at construction, the stored user token, the merchant id and
 * the current time in seconds.
 */
package com.pellavio.payment.airpay;

import java.io.Serializable;

public class AirPaySignatureChangePaymentOption implements IAirPaySignature, Serializable{
	private String user_token;
	/** AirPay merchant ID */
	private int partner_id;
	private int request_time;

	public AirPaySignatureChangePaymentOption() {
		this.user_token = AirPayPaymentUtils.getAirPayUserToken();
		this.partner_id = AirPaySettings.getMerchantId();
		// Milliseconds divided by 1000 and cast to int, so 1,700,000,000,999 ms becomes
		// 1700000000.
		this.request_time = (int) (System.currentTimeMillis() / 1000);
	}

    @Override
    public int getRequestTime() {
        return request_time;
    }
}
