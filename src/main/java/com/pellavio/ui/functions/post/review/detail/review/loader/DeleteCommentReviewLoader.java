/*
 * Removes one comment from a review by calling CloudService.removeCommentReview with the review
 * and comment ids given to the constructor, and returns the CloudResponse as it comes back.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class DeleteCommentReviewLoader extends BaseAsyncTaskResult<CloudResponse> {
    private String reviewId;
    private String commentId;

    public DeleteCommentReviewLoader(Activity context, String reviewId, String commentId){
        super(context);
        this.reviewId = reviewId;
        this.commentId = commentId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        // The review id goes first and the comment id second, in the same order as the
        // constructor's arguments.
        return CloudService.removeCommentReview(reviewId, commentId);
    }
}
