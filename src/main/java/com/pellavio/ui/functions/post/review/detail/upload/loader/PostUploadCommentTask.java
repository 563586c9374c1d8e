/*
 * Background task that posts a new comment on an upload and returns a response type that reads the
 * new comment's id from the server reply. Only reviewId and the text are sent; resId is stored but
 * not passed on.
 */
package com.pellavio.ui.functions.post.review.detail.upload.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.functions.post.review.detail.event.CommentHolderEventImpl;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class PostUploadCommentTask extends BaseAsyncTaskResult<CommentHolderEventImpl.CreateCommentResponse> {
    private String resId;
    private String reviewId;
    private String commentText;

    public PostUploadCommentTask(Activity activity, String resId, String reviewId, String commentText) {
        super(activity);
        this.resId = resId;
        this.reviewId = reviewId;
        this.commentText = commentText;
    }

    @Override
    protected Response doInBackgroundOverride(Object... params) {
        return CloudService.postCommentUpload(reviewId, commentText);
    }

    /**
     * Parser callback subclass: the base class handles every attribute first, and this one also
     * captures the new comment's id.
     */
    public static class Response extends CommentHolderEventImpl.CreateCommentResponse {
        @Override
        public void onAttribute(String elementPath, String attrName, String attrValue) {
            super.onAttribute(elementPath, attrName, attrValue);
            // The match ignores case, so for example an "id" attribute on /request/comment is also
            // stored into the inherited commentId field.
            if ("/Request/Comment/@id".equalsIgnoreCase(elementPath)) {
                commentId = attrValue;
            }
        }
    }
}
