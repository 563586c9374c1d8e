/*
 * Fetches a page of reviews for one restaurant filtered by level. The constructor stores the
 * restaurant id, level and cursor, and they are sent in that order to
 * CloudService.getRestaurantReview.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;

/**
 * Get list Review of restaurant in detail
 */
public class GetListReviewByLevelTask extends BaseAsyncTask<Void, Void, ListRestaurantReviewResponse> {

    private String mResId;
    /**
     * Kept as a String and sent as given; no range or format is checked here.
     */
    private String mLevel;
    private String mNextItemId;

    public GetListReviewByLevelTask(Activity context, String resId, String level, String nextItemId, OnAsyncTaskCallBack<ListRestaurantReviewResponse> callBack) {
        super(context, callBack);
        mResId = resId;
        mLevel = level;
        mNextItemId = nextItemId;
    }

    @Override
    protected ListRestaurantReviewResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getRestaurantReview(mResId, mLevel, mNextItemId);
    }
}
