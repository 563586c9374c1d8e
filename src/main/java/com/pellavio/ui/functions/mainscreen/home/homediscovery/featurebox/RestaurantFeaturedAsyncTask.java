/*
 * Runs the featured-restaurants request off the UI thread: doInBackgroundOverride returns the
 * result of CloudService.loadRestaurantFeatured(), and the base task passes it to the callback
 * given to the constructor.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.featurebox;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;

public class RestaurantFeaturedAsyncTask extends BaseAsyncTask<Void, RestaurantEntryResponse, RestaurantEntryResponse> {


    public RestaurantFeaturedAsyncTask(Activity activity, OnAsyncTaskCallBack<RestaurantEntryResponse> finishCallBack) {
        super(activity, finishCallBack);
    }

    @Override
    protected RestaurantEntryResponse doInBackgroundOverride(Void... voids) {
        // The varargs parameter is ignored because the request takes no input.
        return CloudService.loadRestaurantFeatured();
    }
}
