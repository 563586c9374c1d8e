/*
 * Asks the cloud service to clear the server cache on a background thread and returns its
 * CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class ClearServerCacheTask extends BaseAsyncTask<Void, Void, CloudResponse>{


	public ClearServerCacheTask(Activity activity, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
		super(activity, onAsyncTaskCallBack);

	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {

		// Uses no input, so any parameters passed to execute are ignored.
		return CloudService.clearServerCache();
	}
}
