/*
 * Asks the cloud service to clear the user's login sessions, with a flag chosen at construction,
 * and yields the CloudResponse through the base loading task and its callback.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.cloud.LoginCloudService;

public class ClearAllLoginSessionTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	/**
	 * Forwarded as-is to clearAllSessions; the task adds no logic around it.
	 */
	private boolean isExcludeMe;
	public ClearAllLoginSessionTask(Activity context, boolean isExcludeMe, OnAsyncTaskCallBack<CloudResponse> callBack) {
		super(context, callBack);
		this.isExcludeMe = isExcludeMe;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.clearAllSessions(isExcludeMe);
	}

}
