/*
 * Fetches one page of a restaurant's video list in the background; the restaurant id, the
 * nextItemId paging cursor and requestCount are fixed at construction and passed unchanged to
 * CloudService.getListResVideos.
 */
package com.pellavio.ui.functions.albumrestaurant.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ResVideoListResponse;

public class RestaurantVideosLoader extends BaseAsyncTask<Object, Object, ResVideoListResponse> {

    private String resId;
    private String requestCount;
    private String nextItemId;

    public RestaurantVideosLoader(Activity context, String resId, String nextItemId, String requestCount) {
        super(context);
        this.resId = resId;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
    }

    @Override
    protected ResVideoListResponse doInBackgroundOverride(Object... params) {
        // Task params are ignored; only the constructor fields shape the request.
        return CloudService.getListResVideos(resId, nextItemId, requestCount);
    }
}
