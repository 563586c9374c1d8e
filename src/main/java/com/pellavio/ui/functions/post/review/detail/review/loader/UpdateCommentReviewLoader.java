/*
 * Replaces the text of one review comment via CloudService.updateCommentReviewDetail, first
 * passing the new text through UtilFuntions.enCodeStringToXML.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.UtilFuntions;

public class UpdateCommentReviewLoader extends BaseAsyncTaskResult<CloudResponse> {
    private String commentId;
    private String newContentComment;
    private String reviewId;

    public UpdateCommentReviewLoader(Activity context, String commentId, String newContentComment, String reviewId){
        super(context);
        this.commentId = commentId;
        this.newContentComment = newContentComment;
        this.reviewId = reviewId;
    }


    @Override
    protected CloudResponse doInBackgroundOverride(Object... params) {
        // The review id is sent first even though the constructor takes commentId first. Only the
        // comment text goes through UtilFuntions.enCodeStringToXML; the two ids are sent as given.
        return CloudService.updateCommentReviewDetail(reviewId, commentId, UtilFuntions.enCodeStringToXML(newContentComment));
    }
}
