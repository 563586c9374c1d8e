package com.pellavio.payment.airpay;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.payment.cloud.response.AirPayTokenResponse;

public class GetAirPayUserTokenTask extends BaseLoadingAsyncTask<Void, Void, AirPayTokenResponse> {

	private String deviceId;

	public GetAirPayUserTokenTask(Activity context, String deviceId, OnAsyncTaskCallBack<AirPayTokenResponse> callBack) {
		super(context, callBack);
		this.deviceId = deviceId;
	}

	@Override
	protected AirPayTokenResponse doInBackgroundOverride(Void... params) {
		return PaymentCloudService.getAirPayToken(deviceId);
	}

	@Override
	protected void onPostExecuteOverride(AirPayTokenResponse airPayTokenResponse) {
		// Clear the signature when getting the user token fails; the token is stored before the
		// callback runs, as the callers read it from AirPayPaymentUtils
		if (CloudUtils.isResponseValid(airPayTokenResponse)) {
			AirPayPaymentUtils.setAirPayUserToken(airPayTokenResponse.getUserToken());
		} else {
			AirPayPaymentUtils.setAirPaySignature(null);
		}
		super.onPostExecuteOverride(airPayTokenResponse);
	}
}
