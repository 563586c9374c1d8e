/*
 * Fetches friend reviews for one id off the main thread: the id is fixed at construction, the
 * background step calls CloudService.getFriendReview with it and ignores its params, and one
 * constructor also hands a callback to BaseAsyncTask.
 */
package com.pellavio.ui.functions.homescreen;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class FriendReviewTask extends
		BaseAsyncTask<Object, Object, FriendReviewResponse> {
	private String resId;
	public FriendReviewTask(Activity activity, String resId,
			OnAsyncTaskCallBack<FriendReviewResponse> callBack) {
		super(activity, callBack);
		this.resId = resId;
	}

	public FriendReviewTask(Activity activity, String resId) {
		super(activity);
		this.resId = resId;
	}


	@Override
	protected FriendReviewResponse doInBackgroundOverride(Object... params) {
		return CloudService.getFriendReview(resId);
	}

}
