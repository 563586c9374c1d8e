/*
 * Records a like or dislike on a review by calling CloudService.postActionReview with the
 * restaurant and review ids and an action word derived from a boolean.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class LikeReviewLoader extends BaseAsyncTaskResult<CloudResponse> {
	/**
	 * @param restaurantId
	 * @param reviewId
	 * @param like
	 *            true : like, false: dislike
	 */
	public LikeReviewLoader(Activity context, String restaurantId, String reviewId, boolean like) {
		super(context);
		this.restaurantId = restaurantId;
		this.reviewId = reviewId;
		this.like = like;
	}
	private String restaurantId;
	private String reviewId;
	private boolean like;

	@Override
	protected CloudResponse doInBackgroundOverride(Object... params) {
		// The boolean becomes the literal action string sent to the service. No value other than
		// those two words can be produced here.
		return CloudService.postActionReview(restaurantId, reviewId, like ? "like" : "dislike");
	}

}
