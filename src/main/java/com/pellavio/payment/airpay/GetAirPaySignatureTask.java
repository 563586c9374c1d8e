package com.pellavio.payment.airpay;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.payment.cloud.PaymentCloudService;
import com.pellavio.payment.cloud.response.AirPaySignatureResponse;

public class GetAirPaySignatureTask extends BaseLoadingAsyncTask<Void, Void, AirPaySignatureResponse> {

 	private String content;

	public GetAirPaySignatureTask(Activity context, String content, OnAsyncTaskCallBack<AirPaySignatureResponse> callBack) {
		super(context, callBack);
		this.content = content;
	}

	@Override
	protected AirPaySignatureResponse doInBackgroundOverride(Void... params) {
		return PaymentCloudService.getAirpaySignature(content);
	}

	@Override
	protected void onPostExecuteOverride(AirPaySignatureResponse airPaySignatureResponse) {
		// The signature is cached before the callback runs (the callers read it from
		// AirPayPaymentUtils), only for a valid response; a failed call leaves any older signature
		// in place.
		if (CloudUtils.isResponseValid(airPaySignatureResponse)) {
			AirPayPaymentUtils.setAirPaySignature(airPaySignatureResponse.getSignature());
		}
		super.onPostExecuteOverride(airPaySignatureResponse);
	}
}
