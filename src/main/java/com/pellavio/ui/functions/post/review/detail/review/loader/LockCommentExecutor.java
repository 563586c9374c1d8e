/*
 * Blocks or unblocks a review by calling CloudService.blockReview with an action word chosen from
 * the current lock state. Before that, it sets the loading text to the txt_sending string resource
 * in the constructor.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.tablenow.R;
import com.pellavio.utils.FUtils;

public class LockCommentExecutor extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {
    private String reviewId;
    /**
     * This holds the state before the request: true means comments are locked now, so the request
     * asks to unblock them.
     */
    private boolean isLockedComment;

    public LockCommentExecutor(Activity context, String reviewId, boolean isLockedComment) {
        super(context);
        this.reviewId = reviewId;
        this.isLockedComment = isLockedComment;
        setLoadingText(FUtils.getString(R.string.txt_sending));
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... params) {
        // The action is the opposite of the current state: isLockedComment=true sends "unblock"
        // and false sends "block".
        final String action = isLockedComment ? "unblock" : "block";
        return CloudService.blockReview(reviewId, action);
    }
}
