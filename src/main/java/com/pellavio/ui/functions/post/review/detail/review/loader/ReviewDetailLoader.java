/*
 * Loads one review's details by id through CloudService.getReviewDetail_NewApi and returns the
 * ReviewDetailResponse. Only the review id is sent, with no restaurant id.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class ReviewDetailLoader extends BaseAsyncTaskResult<ReviewDetailResponse> {
	public ReviewDetailLoader(Activity context, String reviewId) {
		super(context);
		this.reviewId = reviewId;
	}
	private String reviewId;

	@Override
	protected ReviewDetailResponse doInBackgroundOverride(Object... params) {
		return CloudService.getReviewDetail_NewApi(reviewId);
	}
}
