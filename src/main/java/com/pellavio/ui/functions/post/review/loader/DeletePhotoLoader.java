/*
 * Asks CloudService to delete one photo from a review, using the restaurant, review and photo ids
 * fixed at construction.
 */
package com.pellavio.ui.functions.post.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeletePhotoLoader extends BaseAsyncTask<Object, Object, CloudResponse> {

	private String resID;
	private String reviewId;
	private String photoId;

	public DeletePhotoLoader(Activity activity, String resID, String reviewId,
			String photoId) {
		super(activity);
		this.resID = resID;
		this.reviewId = reviewId;
		this.photoId = photoId;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Object... params) {
		return CloudService.deletePhotoReview(resID, reviewId, photoId);
	}

}
