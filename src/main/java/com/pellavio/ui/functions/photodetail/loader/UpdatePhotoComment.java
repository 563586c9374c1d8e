/*
 * Replaces the text of an existing comment on a photo. The new text is XML-encoded with
 * UtilFuntions when the task runs, then sent with the photo and comment IDs to
 * CloudService.updateCommentPhoto.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.UtilFuntions;

public class UpdatePhotoComment extends BaseAsyncTaskResult<CloudResponse> {
	private String photoId;
	private String newContentComment;
	private String commentId;
	
	public UpdatePhotoComment(Activity mActivity, String photoId, String commentId, String newContentComment) {
		super(mActivity);
		this.photoId = photoId;
		this.commentId = commentId;
		this.newContentComment = newContentComment;
	}
	
	@Override
	protected CloudResponse doInBackgroundOverride(Object... params) {
		// The text is encoded the same way CreateCommentLoader encodes a new comment.
		return CloudService.updateCommentPhoto(photoId, commentId, UtilFuntions.enCodeStringToXML(newContentComment));
	}
	
}
