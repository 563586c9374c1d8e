package com.pellavio.ui.functions.collection.detailcollection.tasks;

import android.app.Activity;
import android.location.Location;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.CollectionDetailResponse;

/**
 * Loads a collection with its first places of each city, sorted as asked; sorting by distance
 * uses the location.
 */
public class GetDetailCollectionTask extends BaseLoadingAsyncTask<Void, Void, CollectionDetailResponse> {

    private String collectionId;
    private String cityId;
    private int sortType;
    private Location location;

    public GetDetailCollectionTask(Activity activity, String collectionId, String cityId, int sortType, Location location, OnAsyncTaskCallBack<CollectionDetailResponse> callBack) {
        super(activity, callBack);
        this.collectionId = collectionId;
        this.cityId = cityId;
        this.sortType = sortType;
        this.location = location;
    }

    @Override
    protected CollectionDetailResponse doInBackgroundOverride(Void... voids) {
        // Each city block starts with its first 5 places; the rest are paged in later.
        return CloudService.getCollectionDetailResponse(collectionId, cityId, sortType, 5, location);
    }
}
