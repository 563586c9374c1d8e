/*
 * Loads one page of saved restaurants through CloudService.getRestaurantSaved and returns the
 * RestaurantEntryResponse. The paging cursor, sort type and coordinates are fixed when the loader
 * is built.
 */
package com.pellavio.ui.functions.userprofile.fragment.collection.loader;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.RestaurantEntryResponse;

public class UserProfileCollectionResSavedLoader extends BaseAsyncTask<Object, Object, RestaurantEntryResponse> {
    private String nextItemId;
    private int sortType;
    private double lat;
    private double lng;

    public UserProfileCollectionResSavedLoader(Activity context, String nextItemId, int sortType, double lat, double lng) {
        super(context);
        this.nextItemId = nextItemId;
        this.sortType = sortType;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected RestaurantEntryResponse doInBackgroundOverride(Object[] params) {
        // The page size "5" and the false flag are fixed here, so only nextItemId, sortType, lat
        // and lng differ from one loader to the next.
        return CloudService.getRestaurantSaved(nextItemId, "5", false, sortType, lat, lng);
    }
}
