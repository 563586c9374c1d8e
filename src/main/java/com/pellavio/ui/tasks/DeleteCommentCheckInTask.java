/*
 * Deletes a comment from a check-in through the cloud service on a background thread and returns
 * the CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeleteCommentCheckInTask extends BaseAsyncTask<Void, Void, CloudResponse> {

	private String mCheckInId;
	private String mCommentId;

	public DeleteCommentCheckInTask(Activity activity, String checkInId, String commentId,
	                                OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
		super(activity, onAsyncTaskCallBack);
		this.mCheckInId = checkInId;
		this.mCommentId = commentId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		// Both ids are passed in constructor order, check-in id first and then comment id. No
		// execute parameters are used.
		return CloudService.deleteCommentOfCheckIn(mCheckInId, mCommentId);
	}

}
