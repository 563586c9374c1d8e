/*
 * Checks a password with the server by encrypting it with LoginUtils and sending the result to
 * LoginCloudService.verifyPassword. One constructor adds a callback and the other does not.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.cloud.LoginCloudService;

public class VerifyPasswordTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	private String password;
	public VerifyPasswordTask(Activity activity, String password){
		super(activity);
		this.password = password;
	}
	public VerifyPasswordTask(Activity activity, String pass, OnAsyncTaskCallBack<CloudResponse> callBack){
		super(activity, callBack);
		this.password = pass;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		try {
			// Any exception, from encryption or from the service call, makes the task return null
			// instead of a response, so callers must handle a null result.
			return LoginCloudService.verifyPassword(LoginUtils.encryptUserPassWord(password));
		} catch (Exception e) {
			return null;
		}
	}
}
