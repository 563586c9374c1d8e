/*
 * Follows or unfollows a user through the cloud service on a background thread and returns the
 * CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class FollowTask extends BaseAsyncTask<Void, Void, CloudResponse>{
	
	private String mUserId;
	private boolean mFollow;

	public FollowTask(Activity activity, String userId, boolean follow, OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
		super(activity, onAsyncTaskCallBack);
		mUserId = userId;
		mFollow = follow;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		// The flag picks the call: true sends follow and false sends unfollow, both with the same
		// user id.
		return mFollow ? CloudService.follow(mUserId) : CloudService.unfollow(mUserId);
	}

}
