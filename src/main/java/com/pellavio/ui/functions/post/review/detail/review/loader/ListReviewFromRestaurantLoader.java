/*
 * Pages through a restaurant's reviews via CloudService.getRestaurantReviews. The request is
 * filtered by level and scrope and uses a cursor and a count from the constructor, plus an
 * optional exceptId set through setExceptId.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class ListReviewFromRestaurantLoader extends
		BaseAsyncTaskResult<ListRestaurantReviewResponse> {

	public ListReviewFromRestaurantLoader(Activity context,String resId, String level,
			String scrope, String nextItemId, String requestCount) {
		super(context);
		this.resId = resId;
		this.level = level;
		this.scrope = scrope;
		this.nextItemId = nextItemId;
		this.requestCount = requestCount;
	}

	private String resId;
	private String level;
	private String scrope;
	private String nextItemId;
	/**
	 * The "3" initializer runs before the constructor body, which always overwrites it with the
	 * requestCount argument, even when that argument is null.
	 */
	private String requestCount = "3";
	/**
	 * This stays null unless setExceptId is called before the request runs, and it is sent as the
	 * last argument.
	 */
	private String exceptId;
	public void setExceptId(String exceptId) {
		this.exceptId = exceptId;
	}

	@Override
	protected ListRestaurantReviewResponse doInBackgroundOverride(
			Object... params) {
		// nextItemId is passed before requestCount here, the reverse of the constructor's
		// parameter order.
		return CloudService.getRestaurantReviews(resId, level, scrope,
				nextItemId,requestCount,exceptId);
	}
}
