/*
 * Background task that removes one comment from an upload. It keeps the upload and comment ids
 * given at construction and returns the raw CloudResponse to whatever callback the caller
 * attached.
 */
package com.pellavio.ui.functions.post.review.detail.upload.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class DeleteCommentUploadLoader extends BaseAsyncTaskResult<CloudResponse> {
    private String reviewId;
    private String commentId;

    public DeleteCommentUploadLoader(Activity activity, String reviewId, String commentId) {
        super(activity);
        this.reviewId = reviewId;
        this.commentId = commentId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        // Both ids are fixed at construction time, so deleting a different comment needs a new
        // task.
        return CloudService.removeCommentUpload(reviewId, commentId);
    }
}
