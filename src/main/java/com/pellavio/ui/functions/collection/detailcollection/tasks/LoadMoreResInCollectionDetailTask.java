package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;
import android.location.Location;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.DiscoverEntryResponse;

/**
 * Loads the next page of places of one city of a collection.
 */
public class LoadMoreResInCollectionDetailTask extends BaseLoadingAsyncTask<Void, Void, DiscoverEntryResponse> {

    private String collectionId;
    private String cityId;
    private int requestCount;
    private String nextItemId;
    private int sortType;
    private Location location;

    public LoadMoreResInCollectionDetailTask(Activity activity, String collectionId, String cityId, int requestCount, String nextItemId, int sortType, Location location, OnAsyncTaskCallBack<DiscoverEntryResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.cityId = cityId;
        this.requestCount = requestCount;
        this.nextItemId = nextItemId;
        this.sortType = sortType;
        this.location = location;
    }

    @Override
    protected DiscoverEntryResponse doInBackgroundOverride(Void... voids) {
        return CloudService.getMoreRestaurantCollection(collectionId, cityId, requestCount, nextItemId, sortType, location);
    }
}
