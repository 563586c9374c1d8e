/*
 * Background task that loads one page of nearby restaurants from
 * CloudService.getNearbyRestaurantList. It uses the sort property, filter model, coordinates and
 * next-item id given to the constructor. The callback goes to BaseAsyncTask along with the
 * activity, and the response is returned from doInBackgroundOverride.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.Property;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public class GetHomeNearByTask extends BaseAsyncTask<Void,Void,SearchResultRestaurantResponse> {
    SearchFilterPlaceModel filterPlaceModel;
    double lat;
    double lng;
    /**
     * Passed unchanged to the cloud call alongside the coordinates and filter.
     */
    String nextItemId;
    Property sortType;

    public GetHomeNearByTask(final Activity activity,Property sortType, SearchFilterPlaceModel filterPlaceModel, double lat, double lng, String nextItemId, OnAsyncTaskCallBack<SearchResultRestaurantResponse> callBack) {
        super(activity, callBack);

        this.sortType=sortType;
        this.filterPlaceModel = filterPlaceModel;
        this.lat = lat;
        this.lng = lng;
        this.nextItemId = nextItemId;

    }

    @Override
    protected SearchResultRestaurantResponse doInBackgroundOverride(Void... voids) {
        // The string "20" and the number 1000 are fixed arguments, the same on every call. Only
        // the constructor values change between requests.
        SearchResultRestaurantResponse searchResultRestaurantResponse = CloudService.getNearbyRestaurantList(sortType,filterPlaceModel, lat, lng, nextItemId, "20",1000);
        return searchResultRestaurantResponse;
    }
}
