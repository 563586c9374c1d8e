package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.UserProfileResponse;

/**
 * Loads the logged-in user's profile; the short constructor keeps the base loading default and has
 * no callback.
 */
public class GetCurrentUserProfileTask extends BaseLoadingAsyncTask<Object, Object, UserProfileResponse>{

	public GetCurrentUserProfileTask(Activity activity, boolean showLoading, OnAsyncTaskCallBack<UserProfileResponse> callBack) {
		super(activity, callBack);
		this.setShowLoading(showLoading);
	}
	public GetCurrentUserProfileTask(Activity activity) {
		super(activity);
	}
	@Override
	protected UserProfileResponse doInBackgroundOverride(Object[] params) {
		return LoginCloudService.getCurrentUserProfile();
	}

}
