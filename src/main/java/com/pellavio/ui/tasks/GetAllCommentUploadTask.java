/*
 * Loads every comment of one upload from the cloud service on a background thread and returns the
 * CommentResponse.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;

public class GetAllCommentUploadTask extends BaseAsyncTask<Void, Void, CommentResponse> {

	/**
	 * Named as a check-in id, but this is the value getAllCommentOfUpload receives.
	 */
	private String mCheckInId;


	public GetAllCommentUploadTask(Activity activity, String checkInId,  OnAsyncTaskCallBack<CommentResponse> onAsyncTaskCallBack){
		super(activity, onAsyncTaskCallBack);
		this.mCheckInId = checkInId;
	}

	@Override
	protected CommentResponse doInBackgroundOverride(Void... params) {
		return CloudService.getAllCommentOfUpload(mCheckInId);
	}

}
