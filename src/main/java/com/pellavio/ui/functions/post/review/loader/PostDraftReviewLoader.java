/*
 * Saves a new draft review for a restaurant through CloudService. The photo and rating flags are
 * passed along, and the base class shows its loading indicator while the task runs.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PostReviewResponse;
import com.pellavio.common.model.Review;

public class PostDraftReviewLoader extends
		BaseLoadingAsyncTask<Object, Object, PostReviewResponse> {

	private String resId;
	private Review review;
	private boolean hasPhoto;
	/**
	 * Passed through unchanged, as in the edit-draft request.
	 */
	private boolean hasRating;

	public PostDraftReviewLoader(Activity activity, String resId,
			Review review, boolean hasPhoto, boolean hasRating) {
		super(activity);
		this.resId = resId;
		this.review = review;
		this.hasPhoto = hasPhoto;
		this.hasRating = hasRating;
	}

	@Override
	protected PostReviewResponse doInBackgroundOverride(Object[] params) {
		return CloudService.postDraftReviewNew(resId, review, hasPhoto, hasRating);
	}

}
