/*
 * Deletes one review through CloudService.deleteReview, using the two ids captured at
 * construction, and returns the CloudResponse unchanged; it extends BaseLoadingAsyncTask rather
 * than BaseAsyncTaskResult.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DelReviewLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {

	public DelReviewLoader(Activity context, String resId, String reviewID) {
		super(context);
		this.resId = resId;
		this.reviewId = reviewID;
	}

	private String resId;
	private String reviewId;

	@Override
	protected CloudResponse doInBackgroundOverride(Object... args) {
		// The restaurant id goes first and the review id second, in the same order as the
		// constructor's arguments.
		return CloudService.deleteReview(resId, reviewId);
	}

}
