package com.pellavio.payment.airpay;

import java.io.Serializable;

public class AirPaySignatureOTP implements IAirPaySignature, Serializable {

	/** The unique Airpay user token */
	private String user_token;
	/** Partner order ID / token */
	private String partner_order_id;
	/** Auth method token */
	private String auth_method_token;
	/** AirPay merchant ID */
	private int partner_id;
	/** Generate the current request timestamp in seconds */
	private int request_time;

	/**
	 * Captures the user token and time when the payload is built, so a token set later is not
	 * included.
	 */
	public AirPaySignatureOTP(String airPayOrderId, String airPayAuthMehodToken) {
		this.user_token = AirPayPaymentUtils.getAirPayUserToken();
		this.partner_order_id = airPayOrderId;
		this.auth_method_token = airPayAuthMehodToken;
		this.partner_id = AirPaySettings.getMerchantId();
		this.request_time = (int) (System.currentTimeMillis() / 1000);
	}

    @Override
    public int getRequestTime() {
        return request_time;
    }
}
