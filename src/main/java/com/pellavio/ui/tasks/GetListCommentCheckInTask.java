/*
 * Fetches comments on a check-in. The four values given to the constructor are stored and later
 * sent to CloudService in the order check-in id, count, cursor, comment id, and the response is
 * returned unchanged.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;

public class GetListCommentCheckInTask extends BaseAsyncTask<Void, Void, CommentResponse> {
	private String mCheckInId;
	private int mRequestCount;
	private String commentId;
	private String nextItemId;
	/**
	 * The argument order differs from the CloudService call: the callback comes before nextItemId
	 * and commentId, so callers must pass those two last.
	 */
	public GetListCommentCheckInTask(Activity context, String checkInId, int requestCount, OnAsyncTaskCallBack<CommentResponse> callBack, String nextItemId, String commentId) {
		super(context, callBack);
		mCheckInId = checkInId;
		mRequestCount = requestCount;
		this.nextItemId = nextItemId;
		this.commentId = commentId;
	}

	@Override
	protected CommentResponse doInBackgroundOverride(Void... voids) {
		return CloudService.getListCommentOfCheckIn(mCheckInId, mRequestCount, nextItemId, commentId);
	}
}
