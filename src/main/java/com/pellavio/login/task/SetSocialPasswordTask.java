/*
 * Sets a password on the given user's account through LoginCloudService.setUserPassword, showing
 * an updating text while loading. The canUpdateEmail flag is forwarded untouched, and no callback
 * is registered with the base task.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.R;
import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.utils.FUtils;

public class SetSocialPasswordTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	private String password;
	private boolean canUpdateEmail;
	private LoginUser loginUser;
	public SetSocialPasswordTask(Activity activity, LoginUser loginUser, String password, boolean canUpdateEmail) {
		super(activity);
		// R here is com.pellavio.base.R, so TEXT_UPDATING comes from the base module's resources.
		this.setLoadingText(FUtils.getString(R.string.TEXT_UPDATING));
		this.canUpdateEmail = canUpdateEmail;
		this.loginUser = loginUser;
		this.password = password;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.setUserPassword(password, loginUser, canUpdateEmail);
	}

}
