/*
 * Deletes one comment from a check-in in the background. It calls
 * CloudService.deleteCommentOfCheckIn with the check-in id and comment id stored at construction
 * and returns the service's CloudResponse as the task result.
 */
package com.pellavio.ui.functions.post.review.detail.checkin.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class DeleteCommentCheckInLoader extends BaseAsyncTaskResult<CloudResponse> {

    private String reviewId;
    private String commentId;

    public DeleteCommentCheckInLoader(Activity activity, String reviewId, String commentId) {
        super(activity);
        this.reviewId = reviewId;
        this.commentId = commentId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... args) {
        return CloudService.deleteCommentOfCheckIn(reviewId, commentId);
    }


}
