/*
 * Async task that keeps one review id and, in its background step, fetches that draft review's
 * detail from CloudService. It hands the ReviewDetailResponse to BaseAsyncTaskResult for delivery.
 */
package com.pellavio.ui.functions.post.review.detail.review.draft.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class DraftReviewDetailLoader extends BaseAsyncTaskResult<ReviewDetailResponse> {

	private String reviewId;

	public DraftReviewDetailLoader(Activity activity, String reviewId){
		super(activity);
		this.reviewId = reviewId;
	}

    // get draft review detail
	@Override
	protected ReviewDetailResponse doInBackgroundOverride(Object... params) {
		return CloudService.getDraftReviewDetail(reviewId);
	}

}
