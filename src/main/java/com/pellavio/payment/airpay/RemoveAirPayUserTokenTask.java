/*
 * Background task that asks the server to remove an AirPay user token and, after handing the
 * response to the callback, clears the stored account when the call succeeded.
 */
package com.pellavio.payment.airpay;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.payment.cloud.PaymentCloudService;

public class RemoveAirPayUserTokenTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

	private String airpayUserToken;

	public RemoveAirPayUserTokenTask(Activity context, String airpayUserToken, OnAsyncTaskCallBack<CloudResponse> callBack) {
		super(context, callBack);
		this.airpayUserToken = airpayUserToken;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return PaymentCloudService.removeAirPayToken(airpayUserToken);
	}

	@Override
	protected void onPostExecuteOverride(CloudResponse cloudResponse) {
		// Runs before the reset below, so the callback still sees the old account and transaction
		// state.
		super.onPostExecuteOverride(cloudResponse);

		// Clear the stored account once the user token is removed
		if (CloudUtils.isResponseValid(cloudResponse)) {
			// A failed response leaves the stored account untouched.
			AirPayPaymentUtils.resetAccount();
		}
	}
}
