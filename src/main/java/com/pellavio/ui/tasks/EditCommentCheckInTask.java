/*
 * Replaces the text of one comment on a check-in through the cloud service on a background thread
 * and returns the CloudResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class EditCommentCheckInTask extends BaseAsyncTask<Void, Void, CloudResponse> {

	private String mCheckInId;
	private String mCommentId;
	private String mText;

	public EditCommentCheckInTask(Activity activity, String checkInId, String commentId, String mText,
	        OnAsyncTaskCallBack<CloudResponse> onAsyncTaskCallBack) {
		super(activity, onAsyncTaskCallBack);
		this.mCheckInId = checkInId;
		this.mCommentId = commentId;
		this.mText = mText;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		// Values go in constructor order: check-in id, comment id, then the new text. No execute
		// parameters are read.
		return CloudService.editCommentOfCheckIn(mCheckInId, mCommentId, mText);
	}

}
