/*
 * Sends a like or dislike on a check-in. The id and action string from the constructor go to
 * CloudService.likeDisLikeCheckIn, and its generic CloudResponse is returned as is.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;

/**
 * Like or dislike a check-in
 */
public class LikeDisLikeCheckInTask extends BaseAsyncTask<Void, Void, CloudResponse> {

    private String mReviewId;
    /**
     * The action is sent as text and is not checked here, so any string the caller passes reaches
     * the service.
     */
    private String mAction;

    public LikeDisLikeCheckInTask(Activity context, String reviewId, String action, OnAsyncTaskCallBack<CloudResponse> callBack) {
        super(context, callBack);
        mReviewId = reviewId;
        mAction = action;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CloudService.likeDisLikeCheckIn(mReviewId, mAction);
    }
}
