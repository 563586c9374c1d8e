/*
 * Deletes one check-in through the cloud service on a background thread and returns the
 * CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeleteCheckInTask extends BaseAsyncTask<Void, Void, CloudResponse> {

	private String mResId;

	private String mCheckInId;

	public DeleteCheckInTask(Activity activity, String resId, String checkInId, OnAsyncTaskCallBack<CloudResponse> callBack) {
		super(activity, callBack);

		mResId = resId;
		mCheckInId = checkInId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		// deleteCheckin takes mResId first and the check-in id second, while beginEditCheckin
		// takes them the other way round.
		return CloudService.deleteCheckin(mResId, mCheckInId);
	}
}
