/*
 * Asks CloudService to delete a video from a review, using the review and video ids taken by the
 * constructor.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class DeleteVideoLoader extends BaseAsyncTaskResult<CloudResponse> {

	private String reviewId;
	private String videoId;

	public DeleteVideoLoader(Activity activity, String reviewId, String videoId) {
		super(activity);
		this.reviewId = reviewId;
		this.videoId = videoId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Object... params) {
		return CloudService.deleteVideoReview(reviewId, videoId);
	}

}
