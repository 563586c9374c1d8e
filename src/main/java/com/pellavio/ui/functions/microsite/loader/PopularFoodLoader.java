/*
 * Background task that loads one page of popular food photos for a restaurant.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ListUserPhotoResponse;

public class PopularFoodLoader extends BaseAsyncTask<Object, Object, ListUserPhotoResponse> {
    private String resId;
    /**
     * The paging values are kept as strings and forwarded to CloudService.getPopularFood
     * untouched. nextItemid tells the service where the page starts, and requestCount how many
     * items to return.
     */
    private String nextItemid;
    private String requestCount;

    public PopularFoodLoader(Activity activity, String resId, String nextItemid, String requestCount) {
        super(activity);
        this.resId = resId;
        this.nextItemid = nextItemid;
        this.requestCount = requestCount;
    }

    @Override
    protected ListUserPhotoResponse doInBackgroundOverride(Object... params) {
        // The parsed ListUserPhotoResponse is the task result; no paging state is kept between
        // calls, so each page needs a new task.
        return CloudService.getPopularFood(resId, nextItemid, requestCount);
    }
}
