/*
 * Asks the cloud service to begin editing a check-in on a background thread and returns the
 * check-in detail it responds with.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;

public class CheckCheckInEditAbleTask extends BaseAsyncTask<Void, Void, CheckinDetailResponse>{
	
	private String mResId;
	private String mCheckInId;

	public CheckCheckInEditAbleTask(Activity activity, String resId, String checkInId, OnAsyncTaskCallBack<CheckinDetailResponse> onAsyncTaskCallBack) {
		super(activity, onAsyncTaskCallBack);
		this.mResId = resId;
		this.mCheckInId = checkInId;
	}

	/**
	 * Builds the task without passing any callback to the base class.
	 */
	public CheckCheckInEditAbleTask(Activity activity, String resId, String checkInId) {
		super(activity);
		this.mResId = resId;
		this.mCheckInId = checkInId;
	}

	@Override
	protected CheckinDetailResponse doInBackgroundOverride(Void... params) {
		// The check-in id goes first and mResId second, which is the reverse of the constructors'
		// parameter order.
		return CloudService.beginEditCheckin(mCheckInId, mResId);
	}

}
