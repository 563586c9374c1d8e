/*
 * Background task that fetches a page of comments for an upload. It can also include one specific
 * comment, whose id is set with setCommentId before execution.
 */
package com.pellavio.ui.functions.post.review.detail.upload.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class LatestUploadCommentLoader extends BaseAsyncTaskResult<CommentResponse> {
    private int requestCount;
    private String resId;
    /**
     * Holds the reviewId constructor argument; this is the id sent in the request.
     */
    private String checkinId;
    private String nextItemId;
    private String commentId;

    /**
     * Must be called before the task starts, because doInBackgroundOverride reads the field on the
     * worker thread; leaving it null sends no such id.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public LatestUploadCommentLoader(Activity activity, String resId, String reviewId, int requestCount, String nextItemId) {
        super(activity);
        this.resId = resId;
        this.checkinId = reviewId;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
    }

    @Override
    protected CommentResponse doInBackgroundOverride(Object... params) {
        // requestCount is the page size (the event code passes 3) and nextItemId is the paging
        // cursor, where null requests the first page.
        return CloudService.getListCommentOfUpload(checkinId, requestCount, nextItemId, commentId);
    }
}
