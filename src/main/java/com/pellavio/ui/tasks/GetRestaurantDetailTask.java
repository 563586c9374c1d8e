/*
 * Fetches full details of one restaurant. The id given to the constructor is passed to
 * CloudService.getRestaurantInfo when the task runs, and the response is handed back unchanged to
 * the base task.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantDetailResponse;

public class GetRestaurantDetailTask extends BaseAsyncTask<Void, Void, RestaurantDetailResponse> {
    private String mResId;

    public GetRestaurantDetailTask(Activity context, String resId, OnAsyncTaskCallBack<RestaurantDetailResponse> callBack) {
        super(context, callBack);
        mResId = resId;
    }

    @Override
    protected RestaurantDetailResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getRestaurantInfo(mResId);
    }

}
