/*
 * Background task that replaces the text of one upload comment. The new text is XML-encoded before
 * it is sent with the upload and comment ids.
 */
package com.pellavio.ui.functions.post.review.detail.upload.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.UtilFuntions;

public class UpdateCommentUploadLoader extends BaseAsyncTaskResult<CloudResponse> {
    private String reviewId;
    private String commentId;
    private String newContentComment;

    /**
     * The argument order (commentId, text, reviewId) differs from the order of the CloudService
     * call; callers must follow this constructor's order.
     */
    public UpdateCommentUploadLoader(Activity activity, String commentId, String newContentComment, String reviewId) {
        super(activity);
        this.commentId = commentId;
        this.newContentComment = newContentComment;
        this.reviewId = reviewId;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        // The text is encoded at request time, so callers pass the plain edited text.
        return CloudService.editCommentOfUpload(reviewId, commentId, UtilFuntions.enCodeStringToXML(newContentComment));
    }
}
