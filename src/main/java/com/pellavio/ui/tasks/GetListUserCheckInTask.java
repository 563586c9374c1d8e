/*
 * Fetches a page of users who checked in at a restaurant. The constructor stores the restaurant id
 * and cursor, and doInBackgroundOverride passes them to CloudService.getRestaurantListUserCheckIn
 * and returns its response unchanged.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUsersActionRestaurantResponse;

/**
 * Get list users check-in a restaurant
 */
public class GetListUserCheckInTask extends BaseAsyncTask<Void, Void, ListUsersActionRestaurantResponse> {

    private String mResId;
    /**
     * Paging cursor, passed through as given, so a null reaches CloudService unaltered.
     */
    private String mNextItemId;

    public GetListUserCheckInTask(Activity context, String resId, String nextItemId, OnAsyncTaskCallBack<ListUsersActionRestaurantResponse> callBack) {
        super(context, callBack);
        mResId = resId;
        mNextItemId = nextItemId;
    }

    @Override
    protected ListUsersActionRestaurantResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getRestaurantListUserCheckIn(mResId, mNextItemId);
    }
}
