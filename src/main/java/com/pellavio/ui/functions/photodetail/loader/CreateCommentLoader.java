/*
 * Posts a new comment on a photo and captures the ID the server gives it. The text is XML-encoded
 * with UtilFuntions only when the task runs. The nested Response picks the ID out of the reply's
 * Comment element.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.UtilFuntions;

public class CreateCommentLoader extends BaseAsyncTaskResult<CreateCommentLoader.Response> {
	
	private String photoId;
	private String strComment;
	
	public CreateCommentLoader(Activity mActivity, String photoId, String strComment) {
		super(mActivity);
		this.photoId = photoId;
		this.strComment = strComment;
	}
	
	@Override
	protected Response doInBackgroundOverride(Object... params) {
		return CloudService.postCommentPhoto(photoId, UtilFuntions.enCodeStringToXML(strComment));
	}
	
	public static class Response extends CloudResponse {
		private String commentId;
		
		@Override
		public void onAttribute(String path, String attribute, String value) {
			super.onAttribute(path, attribute, value);
			// The path match ignores case. A later matching attribute overwrites an earlier one,
			// and commentId stays null if none appears.
			if ("/Response/Comment/@id".equalsIgnoreCase(path)) {
				commentId = value;
			}
		}
		
		public String getCommentId() {
			return commentId;
		}
	}
}
