/*
 * Loads a page of a review's comments through CloudService.getLatestCommentReview. It combines the
 * ids and paging values given to the constructor with a comment id that is set separately through
 * setCommentId.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class LatestReviewCommentLoader extends BaseAsyncTaskResult<CommentResponse> {
	/**
	 * The constructor does not set this field, so it stays null unless setCommentId is called
	 * before the request runs.
	 */
	private String commentId;
	/**
	 * @param commentId the commentId to set
	 */
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public LatestReviewCommentLoader(Activity context,String resId, String reviewId,String requestCount,String nextItemId) {
		super(context);
		this.resId = resId;
		this.reviewId= reviewId;
		this.requestCount = requestCount;
		this.nextItemId = nextItemId;
	}
	private String resId;
	private String reviewId;
	private String requestCount;
	private String nextItemId;
	@Override
	protected CommentResponse doInBackgroundOverride(Object... params) {
		// The arguments go in a different order from the constructor's: commentId sits between
		// reviewId and requestCount, and requestCount comes before nextItemId.
		return CloudService.getLatestCommentReview(resId, reviewId,commentId,requestCount, nextItemId);
	}
}
