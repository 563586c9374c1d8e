/*
 * Sends one review action to the cloud service in the background: the review is given by resId and
 * reviewId, and the action string is passed through unchanged to CloudService.postActionReview.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Execute ActionLike Review
 */
public class LikeUnLikeReviewTask extends BaseAsyncTask<Void, Void, CloudResponse> {
    private String mResId;
    private String mReviewId;
    private String mAction;

    /**
     * The listener goes to the BaseAsyncTask constructor; this class keeps only the three strings
     * the request needs.
     */
    public LikeUnLikeReviewTask(Activity activity, String resId, String reviewId, String action, OnAsyncTaskCallBack<CloudResponse> listener) {
        super(activity, listener);
        this.mResId = resId;
        this.mReviewId = reviewId;
        this.mAction = action;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // Returns whatever CloudResponse the service call gives, including null, without checking
        // it.
        return CloudService.postActionReview(mResId, mReviewId, mAction);
    }
}
