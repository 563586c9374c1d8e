/*
 * A task that keeps the paging and filter parameters captured at construction and fetches one page
 * of videos from CloudService.discoverLastestVideos. The result is delivered through the callback
 * given to the base task.
 */
package com.pellavio.ui.functions.video;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.VideoListResponse;

public class VideosLoader extends BaseAsyncTask<Object, Object, VideoListResponse> {

    private String category;
    private String city;
    private String source;
    private String nextItemId;
    private String reqCount;

    public VideosLoader(Activity activity, String category, String city, String source, String nextItemId, String reqCount, OnAsyncTaskCallBack<VideoListResponse> onAsyncTaskCallBack) {
        super(activity, onAsyncTaskCallBack);
        this.category = category;
        this.city = city;
        this.source = source;
        this.nextItemId = nextItemId;
        this.reqCount = reqCount;
    }

    @Override
    protected VideoListResponse doInBackgroundOverride(Object... params) {
        // The parameters are passed in the order the constructor received them, and params is
        // ignored.
        return CloudService.discoverLastestVideos(category, city, source, nextItemId, reqCount);
    }
}
