/*
 * Changes the given user's password by sending the old and new values to
 * LoginCloudService.updateUserPassword. It shows an updating text from the base module's resources
 * while loading, and no callback is given to the base task.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.R;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.utils.FUtils;

public class UpdatePasswordTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	private String oldPassword;
	private String newPassword;
	private LoginUser loginUser;
	public UpdatePasswordTask(Activity activity, LoginUser loginUser, String oldPass, String newPass) {
		super(activity);
		this.setLoadingText(FUtils.getString(R.string.TEXT_UPDATING));
		this.loginUser = loginUser;
		// Both passwords are stored as given; unlike the login and verify tasks, no encryption is
		// applied here.
		this.oldPassword = oldPass;
		this.newPassword = newPass;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.updateUserPassword(oldPassword, newPassword, loginUser);
	}

}
