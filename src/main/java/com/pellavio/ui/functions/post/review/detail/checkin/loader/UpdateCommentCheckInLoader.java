/*
 * Edits an existing check-in comment in the background with CloudService.editCommentOfCheckIn.
 */
package com.pellavio.ui.functions.post.review.detail.checkin.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.UtilFuntions;

public class UpdateCommentCheckInLoader extends BaseAsyncTaskResult<CloudResponse> {

    private String reviewId;
    private String commentId;
    private String newContentComment;

    /**
     * Arguments come as comment id, new text, then review id, while the service call below takes
     * the review id first. Keep both orders in step when changing either.
     */
    public UpdateCommentCheckInLoader(Activity activity, String commentId, String newContentComment, String reviewId) {
        super(activity);
        this.commentId = commentId;
        this.newContentComment = newContentComment;
        this.reviewId = reviewId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... p) {
        // The new text goes through UtilFuntions.enCodeStringToXML before sending, so callers pass
        // it unencoded.
        return CloudService.editCommentOfCheckIn(reviewId, commentId, UtilFuntions.enCodeStringToXML(newContentComment));
    }
}
