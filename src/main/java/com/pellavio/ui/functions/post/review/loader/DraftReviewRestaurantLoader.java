/*
 * Loads the user's draft reviews for one restaurant, whose id is passed as the first task
 * parameter.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserReviewResponse;

public class DraftReviewRestaurantLoader extends
		BaseLoadingAsyncTask<String, Void, ListUserReviewResponse> {

	public DraftReviewRestaurantLoader(Activity activity) {
		super(activity);
		// Turns on the base class's show-loading flag for every instance.
		this.setShowLoading(true);
	}

	@Override
	protected ListUserReviewResponse doInBackgroundOverride(String... params) {
		return CloudService.getDraftReviewForRestaurant(params[0]);
	}

}
