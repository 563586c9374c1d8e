/*
 * Likes or unlikes a single comment, turning the constructor's boolean into the action string
 * passed with the comment ID to CloudService.likeUnLikeComment.
 */
package com.pellavio.ui.functions.photodetail.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class LikeUnLikeCommentLoader extends BaseAsyncTask<Void, Void, CloudResponse> {
	
	private String mCommentId;
	private boolean isLiked;
	
	public LikeUnLikeCommentLoader(Activity activity, String commentId, boolean isLiked) {
		super(activity);
		mCommentId = commentId;
		this.isLiked = isLiked;
	}
	
	@Override
	protected CloudResponse doInBackgroundOverride(Void... params) {
		// true sends "like" and false sends "unlike"; this class can send no other action.
		String action = (isLiked) ? "like" : "unlike";
		return CloudService.likeUnLikeComment(mCommentId, action);
	}
	
}
