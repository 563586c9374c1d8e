/*
 * Runs a restaurant search on a background thread and, when asked, splices advertising banners
 * into the returned restaurant list before the response reaches the callback held by
 * BaseAsyncTask. doInBackgroundOverride loads the saved search filter and calls
 * CloudService.searchForRestaurant. It then fetches banners for the current domain and city from
 * GlobalData and passes both responses to addBanners, which edits the restaurant list in place.
 * Each banner travels as a placeholder Restaurant that carries only that banner.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.common.managers.cloudservice.response.SearchResultRestaurantResponse;
import com.pellavio.common.model.GroupAdsBanner;
import com.pellavio.common.model.Restaurant;

import java.util.List;

public class SearchRestaurantAsyncTask extends BaseAsyncTask<Void, Void, SearchResultRestaurantResponse> {
    private SearchFilterProperties searchFilter;
    private String mSearchText = "";
    private String mSortType;
    private double mLat;
    private double mLng;
    private String nextItemId;
    /**
     * When true, doInBackgroundOverride also requests banners; only the first constructor can set
     * it.
     */
    private boolean mGetBanner;

    public SearchRestaurantAsyncTask(Activity activity, String searchText, String sortType, double lat, double lng, String nextItemId, boolean getAd, OnAsyncTaskCallBack<SearchResultRestaurantResponse> mOnAsyncTaskCallBack) {
        super(activity, mOnAsyncTaskCallBack);
        this.mSearchText = searchText;
        this.mSortType = sortType;
        this.mLat = lat;
        this.mLng = lng;
        this.nextItemId = nextItemId;
        this.mGetBanner = getAd;
    }

    /**
     * Leaves the sort type null, both coordinates at 0.0 and banners off.
     */
    public SearchRestaurantAsyncTask(Activity activity, String searchText, String nextItemId, OnAsyncTaskCallBack<SearchResultRestaurantResponse> mOnAsyncTaskCallBack) {
        super(activity, mOnAsyncTaskCallBack);
        this.mSearchText = searchText;
        this.nextItemId = nextItemId;
    }

    @Override
    protected SearchResultRestaurantResponse doInBackgroundOverride(Void... args) {
        SearchResultRestaurantResponse searchResultRestaurantResponse = null;
        // Built and loaded on the background thread on every run, not in the constructor.
        searchFilter = new SearchFilterProperties("search_filter");
        searchFilter.load();

        try {
            searchResultRestaurantResponse = CloudService.searchForRestaurant(mSearchText, mSortType, searchFilter, mLat, mLng, nextItemId, 0, false);

            // The banner request needs both the current domain id and the current city id, so it
            // is skipped if either is unset.
            if (mGetBanner && GlobalData.getInstance().getCurrentDomain() != null && GlobalData.getInstance().getCurrentCity() != null) {
                GroupAdsBannerResponse adsBannerResponse = null;
                adsBannerResponse = CloudService.getSearchAdsBanner(GlobalData.getInstance().getCurrentDomain().getId(), GlobalData.getInstance().getCurrentCity().getId());
                addBanners(searchResultRestaurantResponse, adsBannerResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return searchResultRestaurantResponse;
    }

    /**
     * Changes nothing unless both responses are non-null with an OK status and both lists are
     * non-empty. It also empties listAds as banners are placed.
     */
    private void addBanners(SearchResultRestaurantResponse searchResult, GroupAdsBannerResponse adsBannerResponse) {
        mGetBanner = true;

        if (searchResult != null && searchResult.isHttpStatusOK() && adsBannerResponse != null && adsBannerResponse.isHttpStatusOK()) {
            List<Restaurant> listRes = searchResult.getRestaurants();
            List<GroupAdsBanner> listAds = adsBannerResponse.getListAdsBanner();
            int sizeloanhtung = listRes != null ? listRes.size() : 0;
            int sizeAds = listAds != null ? listAds.size() : 0;
            if (sizeloanhtung > 0 && sizeAds > 0) {

                // With one to three restaurants, the first banner is appended once at the end, and
                // the banner list is left untouched.
                if (sizeloanhtung <= 3) {
                    Restaurant r = new Restaurant();
                    listAds.get(0).getId();
                    r.setAdsBanners(listAds.get(0));
                    listRes.add(r);
                } else {
                    // Insert one banner after every third restaurant, shifting by the banners already inserted
                    for (int i = 3; i < sizeloanhtung; i += 3) {
                        if (listAds.size() > 0) {
                            Restaurant r = new Restaurant();
                            listAds.get(0).getId();
                            r.setAdsBanners(listAds.get(0));
                            // The index is i plus the banners already inserted (sizeAds minus
                            // those left), so each banner lands after every third original
                            // restaurant. Example: 7 restaurants and 2 banners insert at 3 and
                            // then 7, giving R R R B R R R B R. The loop bound is the original
                            // count, so 6 restaurants get only one banner.
                            listRes.add(sizeAds - listAds.size() + i, r);
                            listAds.remove(0);
                        } else {
                            break;
                        }
                    }
                }
            }
        }
    }
}
