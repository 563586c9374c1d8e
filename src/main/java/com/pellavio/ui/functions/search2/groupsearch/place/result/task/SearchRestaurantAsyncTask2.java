/*
 * Background task for one restaurant search request. The constructor stores the text, sort type,
 * coordinates, nextItemId, filter, metter and the isNearBy and expandCity flags.
 * doInBackgroundOverride passes all of them to CloudService.searchForRestaurant2 and returns that
 * response. The callback given to the constructor goes to the base class, which is where the
 * result ends up.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.task;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public class SearchRestaurantAsyncTask2 extends BaseAsyncTask<Void, Void, SearchResultRestaurantResponse> {

    /**
     * The empty default never survives, because the constructor always assigns this field. A null
     * searchText therefore stays null.
     */
    protected String mSearchText = "";
    protected String mSortType;
    protected double mLat;
    protected double mLng;
    protected String nextItemId;
    protected SearchFilterPlaceModel searchFilter;
    protected int metter;
    protected boolean isNearBy;
    protected boolean expandCity;

    public SearchRestaurantAsyncTask2(Activity activity, String searchText,
                                      String sortType, double latitude, double longitude
            , String nextItemId, OnAsyncTaskCallBack<SearchResultRestaurantResponse> callBack
            , final SearchFilterPlaceModel searchFilter, final int metter
            , boolean isNearBy, boolean expandCity) {
        super(activity, callBack);
        this.mSearchText = searchText;
        this.mSortType = sortType;
        this.mLat = latitude;
        this.mLng = longitude;
        this.nextItemId = nextItemId;
        this.searchFilter = searchFilter;
        this.metter = metter;
        this.isNearBy = isNearBy;
        this.expandCity = expandCity;
    }

    @Override
    protected SearchResultRestaurantResponse doInBackgroundOverride(Void... params) {
        // The argument order differs from the constructor: the filter goes before the coordinates,
        // and nextItemId goes after them.
        return CloudService.searchForRestaurant2(mSearchText, mSortType, searchFilter, mLat, mLng, nextItemId, metter, isNearBy, expandCity);
    }
}
