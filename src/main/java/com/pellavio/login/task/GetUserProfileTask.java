/*
 * Loads a user's profile by id through LoginCloudService.getUserProfileById, built on
 * BaseAsyncTask. Callers may pass a callback or use the constructor without one.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.login.cloud.LoginCloudService;
import com.pellavio.login.cloud.response.UserProfileResponse;

public class GetUserProfileTask extends BaseAsyncTask<Object, Object, UserProfileResponse>{
	private String userId;
	public GetUserProfileTask(Activity activity, String userId, OnAsyncTaskCallBack<UserProfileResponse> callBack) {
		super(activity, callBack);
		this.userId = userId;
	}
	public GetUserProfileTask(Activity activity, String userId) {
		super(activity);
		this.userId = userId;
	}
	@Override
	protected UserProfileResponse doInBackgroundOverride(Object[] params) {
		// The params are ignored; only the id captured at construction selects the profile.
		return LoginCloudService.getUserProfileById(userId);
	}

}
