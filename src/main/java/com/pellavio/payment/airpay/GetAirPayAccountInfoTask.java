/*
 * Loading task that fetches AirPay account info for this device on a background thread and lets
 * the base class deliver the response to the callback.
 */
package com.pellavio.payment.airpay;

import android.app.Activity;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.login.LoginUtils;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.payment.cloud.response.AirPayAccountInfoResponse;
import com.ixtefen.airpay.sdk.helper.AirPayUtils;

public class GetAirPayAccountInfoTask extends BaseLoadingAsyncTask<Void, Void, AirPayAccountInfoResponse> {

	public GetAirPayAccountInfoTask(Activity context, OnAsyncTaskCallBack<AirPayAccountInfoResponse> callBack) {
		super(context, callBack);
	}

	@Override
	protected AirPayAccountInfoResponse doInBackgroundOverride(Void... params) {
		// Returns null without any network call when no user is logged in, so the callback
		// receives null.
		return LoginUtils.isLogin() ? PaymentCloudService.getAirPayAccountInfo(AirPayUtils.getAndroidDeviceId(ApplicationConfigs.getInstance().getApplication())) : null;
	}
}
