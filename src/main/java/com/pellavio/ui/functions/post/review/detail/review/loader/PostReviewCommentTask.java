/*
 * Posts a new comment on a review through CloudService.postCommentForReview and returns the parsed
 * reply. The nested Response extends CommentHolderEventImpl.CreateCommentResponse and takes the
 * new comment's id from the attributes as they are parsed.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.PostCheckInCommentTask;
import com.pellavio.ui.functions.post.review.detail.event.CommentHolderEventImpl;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class PostReviewCommentTask extends BaseAsyncTaskResult<CommentHolderEventImpl.CreateCommentResponse> {

    public PostReviewCommentTask(Activity context, String resId, String reviewId, String commentText) {
        super(context);
        this.resId = resId;
        this.reviewId = reviewId;
        this.commentText = commentText;
    }

    private String resId;
    private String reviewId;
    private String commentText;

    @Override
    protected PostCheckInCommentTask.Response doInBackgroundOverride(Object... params) {
        // The declared return type is PostCheckInCommentTask.Response, which is narrower than the
        // class's type argument. The comment text is sent as given, with no XML encoding, unlike
        // in UpdateCommentReviewLoader.
        return CloudService.postCommentForReview(resId, reviewId, commentText);
    }


    public static class Response extends CommentHolderEventImpl.CreateCommentResponse {
        @Override
        public void onAttribute(String path, String name, String value) {
            // The parent's handling runs first, so its own attribute processing still applies
            // before the id check below.
            super.onAttribute(path, name, value);
            // Only a path that matches exactly, ignoring case, sets commentId. For example, path
            // "/request/comment/@ID" with value "42" stores "42", while any other path leaves
            // commentId as it was.
            if ("/Request/Comment/@id".equalsIgnoreCase(path)) {
                this.commentId = value;
            }
        }
    }
}
