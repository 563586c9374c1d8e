/*
 * Reports a review via CloudService.reportReview, sending the review id, an action string and a
 * free-text note exactly as the caller passed them, and returns the CloudResponse.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class ReportReviewLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {

	public ReportReviewLoader(Activity context, String reviewId, String action,
			String note) {
		super(context);
		this.reviewId = reviewId;
		this.action = action;
		this.note = note;
	}

	private String reviewId;
	private String action;
	private String note;

	@Override
	protected CloudResponse doInBackgroundOverride(Object... args) {
		// Neither action nor note is checked or encoded before sending, so null values reach
		// CloudService as they are.
		return CloudService.reportReview(reviewId, action, note);
	}

}
