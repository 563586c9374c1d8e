/*
 * Deletes one comment from a photo by passing the stored photo and comment IDs to
 * CloudService.removeCommentPhoto and returning its CloudResponse.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class DeleteCommentLoader extends BaseLoadingAsyncTask<Object, Object, CloudResponse> {
	
	private String photoId;
	private String commentId;
	
	public DeleteCommentLoader(Activity context, String photoId, String commentId) {
		super(context);
		this.photoId = photoId;
		this.commentId = commentId;
	}
	
	@Override
	protected void onPreExecuteOverride() {
		// Only delegates to the base class, so pre-execute behaviour is whatever
		// BaseLoadingAsyncTask does.
		super.onPreExecuteOverride();
	}
	
	@Override
	protected CloudResponse doInBackgroundOverride(Object... params) {
		return CloudService.removeCommentPhoto(photoId, commentId);
	}
}
