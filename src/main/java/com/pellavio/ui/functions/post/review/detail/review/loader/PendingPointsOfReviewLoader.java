/*
 * Fetches pending points for one activity id through CloudService.getPendingPoints and returns the
 * PendingPointsResponse unchanged. The id is the only input.
 */
package com.pellavio.ui.functions.post.review.detail.review.loader;

import android.app.Activity;

import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PendingPointsResponse;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;

public class PendingPointsOfReviewLoader extends BaseAsyncTaskResult<PendingPointsResponse> {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private String activityId;

    public PendingPointsOfReviewLoader(Activity context, String activityId) {
        super(context);
        this.activityId = activityId;
    }
    @Override
    protected PendingPointsResponse doInBackgroundOverride(Object... params) {
        return CloudService.getPendingPoints(activityId);
    }
}
