/*
 * Fetches one page of check-ins for a restaurant. The constructor stores the restaurant id and the
 * paging cursor, and doInBackgroundOverride passes both to CloudService and returns its response
 * unchanged.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListRestaurantCheckinResponse;

/**
 * Get list check-in of a restaurant
 */
public class GetListCheckInTask extends BaseAsyncTask<Void, Void, ListRestaurantCheckinResponse> {

    private String mResId;
    /**
     * Cursor for the page to fetch. It is passed through untouched, including null, and nothing
     * here decides which value means the first page.
     */
    private String mNextItemId;

    public GetListCheckInTask(Activity context, String resId, String nextItemId, OnAsyncTaskCallBack<ListRestaurantCheckinResponse> callBack) {
        super(context, callBack);
        mResId = resId;
        mNextItemId = nextItemId;
    }

    @Override
    protected ListRestaurantCheckinResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getListCheckInOfRestaurant(mResId, mNextItemId);
    }
}
