/*
 * Deletes one draft review on the server by calling CloudService with the id given at construction
 * and returning its CloudResponse.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeleteDraftReviewLoader extends
		BaseAsyncTask<String, String, CloudResponse> {
	private String id;

	public DeleteDraftReviewLoader(Activity activity, String id) {
		super(activity);
		this.id = id;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(String... params) {
		// The id comes from the field, not from params. String.valueOf on a null id yields the
		// text "null" rather than throwing.
		return CloudService.deleteDraftReview(String.valueOf(id));
	}

}
