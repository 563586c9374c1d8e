/*
 * Deletes one login session by its id through LoginCloudService and yields the CloudResponse
 * through the base loading task and the callback given to its constructor.
 */
package com.pellavio.login.task;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.login.cloud.LoginCloudService;

public class DeleteLoginSessionTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse>{
	/**
	 * Stored untouched; a null or empty id is not checked here and goes straight to
	 * deleteLoginSession.
	 */
	private String sessionId;
	public DeleteLoginSessionTask(Activity context, String sessionId, OnAsyncTaskCallBack<CloudResponse> callBack) {
		super(context, callBack);
		this.sessionId = sessionId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return LoginCloudService.deleteLoginSession(sessionId);
	}

}
