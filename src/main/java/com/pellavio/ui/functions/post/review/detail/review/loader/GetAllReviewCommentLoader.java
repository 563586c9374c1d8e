/*
 * Requests the comments of one review through CloudService.getAllCommentReview. It sends only the
 * restaurant and review ids, with no count or paging cursor.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class GetAllReviewCommentLoader extends BaseAsyncTaskResult<CommentResponse> {
	public GetAllReviewCommentLoader(Activity context,String resId, String reviewId) {
		super(context);
		this.restId = resId;
		this.reviewId= reviewId;
	}

	private String restId;
	private String reviewId;

	@Override
	protected CommentResponse doInBackgroundOverride(Object... params) {
		// The constructor stores its resId argument in restId, and restId is sent first.
		return CloudService.getAllCommentReview(restId,reviewId);
	}
}
