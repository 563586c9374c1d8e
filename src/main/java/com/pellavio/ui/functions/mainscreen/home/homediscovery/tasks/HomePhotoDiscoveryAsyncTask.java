/*
 * Fetches one photo feed response in the background for a sort type and place filter, and delivers
 * the PhotoFeedResponse to the OnAsyncTaskCallBack given at construction. Every request input is
 * set once in the constructor and passed unchanged to CloudService.getPhotoFeed when the task
 * runs.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PhotoFeedResponse;
import com.pellavio.common.model.Property;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public class HomePhotoDiscoveryAsyncTask extends BaseAsyncTask<Void, PhotoFeedResponse, PhotoFeedResponse> {
    Property sortType;
    SearchFilterPlaceModel filterPlaceModel;
    String nextItemId;
    boolean isPhotoNearby;
    /**
     * The constructor always overwrites this default with its own argument, even when that
     * argument is null, so "10" never reaches the request.
     */
    String requestCount = "10";
    public HomePhotoDiscoveryAsyncTask(Activity activity, Property sortType, SearchFilterPlaceModel filterPlaceModel, boolean isPhotoNearby, String nextItemId, String requestCount, OnAsyncTaskCallBack<PhotoFeedResponse> callBack) {
        super(activity, callBack);
        this.sortType = sortType;
        this.filterPlaceModel = filterPlaceModel;
        this.nextItemId = nextItemId;
        this.requestCount = requestCount;
        this.isPhotoNearby = isPhotoNearby;
    }

    @Override
    protected PhotoFeedResponse doInBackgroundOverride(Void... params) {
        // Argument order differs from the constructor: nextItemId and requestCount come before
        // isPhotoNearby here.
        return CloudService.getPhotoFeed(sortType, filterPlaceModel,nextItemId, requestCount, isPhotoNearby);
    }
}
