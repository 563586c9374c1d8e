/*
 * Submits an edit of an existing, non-draft review to CloudService for the given restaurant.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.Review;

public class EditReviewLoader extends BaseAsyncTask<Object, Object, CloudResponse> {

	private String restaurantId;
	private Review mReview;
	private boolean hasPhoto;

	public EditReviewLoader(Activity activity, String restaurantId,
			Review mReview, boolean hasPhoto) {
		super(activity);
		this.restaurantId = restaurantId;
		this.mReview = mReview;
		this.hasPhoto = hasPhoto;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Object... params) {
		return CloudService.editReview(restaurantId, mReview, hasPhoto);
	}

}
