/*
 * Posts a new comment on a check-in in the background and returns a Response. While parsing the
 * reply's XML, that Response also records the id the server gave the new comment.
 */
package com.pellavio.ui.functions.post.review.detail.checkin.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.post.review.detail.event.CommentHolderEventImpl;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class PostCheckInCommentTask extends BaseAsyncTaskResult<CommentHolderEventImpl.CreateCommentResponse> {

    private String reviewId;
    private String commentText;
    private String resId;

    public PostCheckInCommentTask(Activity activity, String resId, String reviewId, String commentText) {
        super(activity);
        this.resId = resId;
        this.reviewId = reviewId;
        this.commentText = commentText;

    }

    /**
     * The return type is narrowed to Response, the subclass below, so the result carries the
     * captured comment id.
     */
    @Override
    protected Response doInBackgroundOverride(Object... p) {
        return CloudService.postCommentCheckIn(reviewId, commentText);
    }

    public static class Response extends CommentHolderEventImpl.CreateCommentResponse {
        @Override
        public void onAttribute(String Xpath, String currentNode, String value) {
            super.onAttribute(Xpath, currentNode, value);
            // The base class handles the attribute first. After that, an attribute at
            // /Request/Comment/@id, matched ignoring case, sets commentId to its value.
            if ("/Request/Comment/@id".equalsIgnoreCase(Xpath)) {
                commentId = value;
            }
        }
    }

}
