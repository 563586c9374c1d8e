/*
 * Fetches a page of a restaurant's reviews narrowed by a scope value. It differs from the level
 * variant only in the CloudService call it makes. The three constructor values are passed on
 * unchanged and the response is returned as is.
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
public class GetListReviewTask extends BaseAsyncTask<Void, Void, ListRestaurantReviewResponse> {

    private String mResId;
    /**
     * Passed on without checks, so any null or unknown value reaches CloudService.
     */
    private String mScope;
    private String mNextItemId;
    public GetListReviewTask(Activity context, String resId, String scope, String nextItemId, OnAsyncTaskCallBack<ListRestaurantReviewResponse> callBack) {
        super(context, callBack);
        mResId = resId;
        mScope = scope;
        mNextItemId = nextItemId;
    }

    @Override
    protected ListRestaurantReviewResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getRestaurantReviewFilterScope(mResId, mScope, mNextItemId);
    }
}
