/*
 * Fetches the full detail of one draft review from CloudService and hands back the resulting
 * ReviewDetailResponse.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;

public class DownloadDraftReviewLoader extends
		BaseAsyncTask<Object, Object, ReviewDetailResponse> {
	/**
	 * resId is stored, but the request below sends only reviewId.
	 */
	private String resId, reviewId;

	public DownloadDraftReviewLoader(Activity activity, String resId,
			String reviewId) {
		super(activity);
		this.resId = resId;
		this.reviewId = reviewId;
	}

	@Override
	protected ReviewDetailResponse doInBackgroundOverride(Object... params) {
		ReviewDetailResponse responseDetail = null;
		responseDetail = CloudService.getDraftReviewDetail(reviewId);
		return responseDetail;
	}

}
