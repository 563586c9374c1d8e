/*
 * Deletes a login session on the server by its id, using the loading variant of the base task, and
 * returns the CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeleteLoginSessionTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

	private String sessionId;

	/**
	 * The parameter is named context, but its type requires an Activity.
	 */
	public DeleteLoginSessionTask(Activity context, String sessionId, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
		super(context, onAsyncTaskCallBack);
		this.sessionId = sessionId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		return CloudService.deleteLoginSession(sessionId);
	}
}
