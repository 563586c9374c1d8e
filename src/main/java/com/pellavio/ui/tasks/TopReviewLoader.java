/*
 * Fetches the top reviews of one restaurant on a background thread and hands the
 * ListRestaurantReviewResponse to the callback through BaseAsyncTask.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantReviewResponse;

public class TopReviewLoader extends BaseAsyncTask<Void, Void, ListRestaurantReviewResponse> {
    private String resId;

    public TopReviewLoader(Activity activity, String resId, OnAsyncTaskCallBack<ListRestaurantReviewResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.resId = resId;
    }

    @Override
    protected ListRestaurantReviewResponse doInBackgroundOverride(Void... params) {
        // Only the restaurant id is sent, exactly as given.
        return CloudService.getTopReviewForRestaurant(resId);
    }
}
