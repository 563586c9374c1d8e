/*
 * Fetches a photo's comments by passing the photo, next-item and comment IDs from the constructor
 * to CloudService.getLatestCommentPhoto; the returned CommentResponse is the task result.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class CommentLoader extends BaseAsyncTaskResult<CommentResponse> {
	
	private String photoId;
	
	private String nextItemId;
	
	protected String commentId;
	
	public CommentLoader(Activity context, String photoId, String commentId, String nextItemId) {
		super(context);
		this.photoId = photoId;
		this.commentId = commentId;
		this.nextItemId = nextItemId;
	}
	
	@Override
	protected CommentResponse doInBackgroundOverride(Object... params) {
		// The argument order differs from the constructor's: photo, then next item, then comment
		// ID.
		return CloudService.getLatestCommentPhoto(photoId, nextItemId, commentId);
	}
}
