/*
 * Verifies a phone number by sending a Facebook access token to
 * LoginCloudService.verifyPhoneNumber and yields its PhoneVerifyResponse, using the base loading
 * task without a callback.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.PhoneVerifyResponse;

public class FacebookSmsVerificationTask extends BaseLoadingAsyncTask<Void, Void, PhoneVerifyResponse>{
	private String accessToken;
	public FacebookSmsVerificationTask(Activity activity, String fbToken){
		super(activity);
		// The token is kept as given and is the only input to the verification call.
		accessToken = fbToken;
	}
	@Override
	protected PhoneVerifyResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.verifyPhoneNumber(accessToken);
	}

}
