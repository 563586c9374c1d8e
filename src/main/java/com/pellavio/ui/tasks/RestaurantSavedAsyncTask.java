/*
 * Fetches one page of saved restaurants from CloudService.getRestaurantSaved, starting at
 * nextItemId, and passes the callback to the base task.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;

/**
 * The progress type is declared as RestaurantEntryResponse, but this class publishes no progress.
 */
public class RestaurantSavedAsyncTask extends BaseAsyncTask<Void, RestaurantEntryResponse, RestaurantEntryResponse> {

    private String nextItemId;

    public RestaurantSavedAsyncTask(Activity activity, String nextItemId, OnAsyncTaskCallBack<RestaurantEntryResponse> mOnAsyncTaskCallBack) {
        super(activity, mOnAsyncTaskCallBack);
        this.nextItemId = nextItemId;
    }

    @Override
    protected RestaurantEntryResponse doInBackgroundOverride(Void... voids) {
        // Only nextItemId varies; the "5" and true arguments are fixed for every request.
        return CloudService.getRestaurantSaved(nextItemId, "5", true);
    }

}
