/*
 * Holds the AirPay app id and merchant id, both replaceable through init. While the merchant id is
 * -1, getMerchantId picks one of four built-in ids from the app flag and the demo flag.
 */
package com.pellavio.payment.airpay;

import com.pellavio.app.ApplicationConfigs;

public class AirPaySettings {
	private static int appId = 10001;
	private static int merchantId = -1;

	public static void init(int appId, int merchantId) {
		AirPaySettings.appId = appId;
		AirPaySettings.merchantId = merchantId;
	}

	public static int getMerchantId() {
		// -1 means unset. In that case the app flag chooses a pair of ids and the demo flag
		// chooses one of the two.
		return merchantId == -1 ?
			        (ApplicationConfigs.getInstance().isFoodyApp()
							?
							(ApplicationConfigs.getInstance().isBuildDemo() ? 210007 : 310007)
							:
							(ApplicationConfigs.getInstance().isBuildDemo() ? 210005 : 310005)
					)
				:
					merchantId;
	}

	public static int getAppId() {
		return appId;
	}
}
