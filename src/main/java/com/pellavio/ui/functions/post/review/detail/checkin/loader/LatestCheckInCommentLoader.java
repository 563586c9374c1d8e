/*
 * Loads a page of comments for one check-in in the background. It passes the stored check-in id,
 * request count, nextItemId and optional commentId to CloudService.getListCommentOfCheckIn.
 */
package com.pellavio.ui.functions.post.review.detail.checkin.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class LatestCheckInCommentLoader extends BaseAsyncTaskResult<CommentResponse> {

    private String checkinId;
    private int requestCount;
    private String nextItemId;
    private String commentId;
    private String resId;

    /**
     * Takes effect only if called before the task runs, since the id is read only in
     * doInBackgroundOverride. It stays null if never set.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public LatestCheckInCommentLoader(Activity activity, String resId, String reviewId, int requestCount, String nextItemId) {
        super(activity);
        this.resId = resId;
        this.checkinId = reviewId;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }

    @Override
    protected CommentResponse doInBackgroundOverride(Object... p) {
        return CloudService.getListCommentOfCheckIn(checkinId, requestCount, nextItemId, commentId);
    }

}
