/*
 * Likes or unlikes one review comment via CloudService.likeUnLikeReviewComment. Unlike most
 * loaders in this package, it extends BaseAsyncTask and takes Void parameters.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

public class LikeUnLikeReviewCommentLoader extends BaseAsyncTask<Void, Void, CloudResponse> {
	private String mCommentId;
	private boolean isLiked;
	/**
	 * This value is passed through unchanged as the first argument of the cloud call, ahead of the
	 * comment id.
	 */
	private String userActionType;


	public LikeUnLikeReviewCommentLoader(Activity context, String commentId, boolean isLiked, String userActionType) {
		super(context);
		this.mCommentId = commentId;
		this.isLiked = isLiked;
		this.userActionType = userActionType;
    }

	@Override
	protected CloudResponse doInBackgroundOverride(Void... args) {
		// isLiked=true sends "like" and false sends "unlike", not the "dislike" word that
		// LikeReviewLoader uses.
		String actionType = isLiked ? "like" : "unlike";
		return CloudService.likeUnLikeReviewComment(userActionType, mCommentId, actionType);
	}
}
