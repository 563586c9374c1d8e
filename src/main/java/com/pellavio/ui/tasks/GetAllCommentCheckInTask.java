/*
 * Loads every comment of one check-in from the cloud service on a background thread and returns
 * the CommentResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;

public class GetAllCommentCheckInTask extends BaseAsyncTask<Void, Void, CommentResponse> {

	private String mCheckInId;


	public GetAllCommentCheckInTask(Activity activity, String checkInId,  OnAsyncTaskCallBack<CommentResponse> onAsyncTaskCallBack){
		super(activity, onAsyncTaskCallBack);
		this.mCheckInId = checkInId;
	}

	@Override
	protected CommentResponse doInBackgroundOverride(Void... params) {
		// Calls getAllCommentOfCheckIn, whereas GetAllCommentUploadTask calls
		// getAllCommentOfUpload.
		return CloudService.getAllCommentOfCheckIn(mCheckInId);
	}

}
