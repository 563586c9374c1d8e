/*
 * Registers a new account with email, password and display name through
 * LoginCloudService.registerNewAccount, returning a SignUpResponse via the base loading task and
 * callback.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.newlogin.signup.SignUpResponse;
import com.pellavio.utils.FUtils;

public class RegisterNewAccountTask extends BaseLoadingAsyncTask<Void, Void, SignUpResponse>{
	protected String email;
	protected String displayName;
	protected String password;
	public RegisterNewAccountTask(Activity activity, String username, String password, String displayName, OnAsyncTaskCallBack<SignUpResponse> callBack) {
		super(activity, callBack);
		// The username argument is stored as the email.
		this.email = username;
		// The display name and password are XML-escaped once here, so the service receives the
		// escaped forms; the email is sent as given.
		this.displayName = FUtils.encodeXmlSpecialCharacter(displayName);
		this.password = FUtils.encodeXmlSpecialCharacter(password);
	}

	@Override
	protected SignUpResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.registerNewAccount(email, password, displayName);
	}



}
