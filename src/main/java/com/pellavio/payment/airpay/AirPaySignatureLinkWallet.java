/*
 * Serializable payload for wallet linking, built at construction from the logged-in user's id, the
 * Android device id, the merchant id and the current time in seconds.
 */
package com.pellavio.payment.airpay;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

import java.io.Serializable;

public class AirPaySignatureLinkWallet implements IAirPaySignature, Serializable {

	private String account_ref;
	private String device_id;
	private String partner_id;
	private int request_time;

    public AirPaySignatureLinkWallet() {
        // With no user logged in, account_ref stays null.
        if (LoginUtils.isLogin()) {
            this.account_ref = UserManager.getInstance().getLoginUser().getId();
        }
        this.device_id = AirPayUtils.getAndroidDeviceId(ApplicationConfigs.getInstance().getApplication());
        // Stored as a string here, unlike the int partner_id in the other payloads.
        this.partner_id = String.valueOf(AirPaySettings.getMerchantId());
        this.request_time = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    public int getRequestTime() {
        return request_time;
    }
}
